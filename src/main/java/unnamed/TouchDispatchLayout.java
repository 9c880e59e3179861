/*
 * Frame layout that runs a drag-and-drop over its registered OverlayItems. startDrag sends action
 * 1 to all items. Pointer moves send 5 to an item the pointer enters, 2 to the first item it stays
 * inside, and 6 to an item it leaves. On release, the first item under the pointer gets 3, and
 * cancelDrag then sends 4 to all items and clears the drag. onInterceptTouchEvent records the
 * pointer and claims touch events while dragging. dispatchDraw paints the drag overlay on top of
 * the children at the pointer.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.LinkedList;
import java.util.List;

public class TouchDispatchLayout extends FrameLayout {

    /**
     * Scratch objects shared by every instance; they are reused on each call, so results must be
     * read before the next call overwrites them.
     */
    private static Rect hitRect = new Rect();
    private static Point offsetPoint = new Point();
    private static Point scratchA = new Point();
    private static Point scratchB = new Point();

    /**
     * OverlayItems that receive drag events, in the order they are notified.
     */
    List items;
    public Object data;

    /**
     * pressed tracks whether a pointer is down; dragging tracks whether a drag is in progress.
     */
    boolean pressed, dragging;
    float touchX, touchY;

    private CanvasOverlay overlay;

    public TouchDispatchLayout(Context context) {
        super(context);
        init();
    }

    public TouchDispatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchDispatchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private boolean isInside(OverlayItem item, int x, int y) {
        boolean inside = false;
        // Hidden items never count as hit. The view must be a descendant of this layout so its
        // bounds can be mapped into layout coordinates.
        if (item.view.isShown()) {
            hitRect.set(0, 0, item.view.getWidth(), item.view.getHeight());
            offsetDescendantRectToMyCoords(item.view, hitRect);
            inside = hitRect.contains(x, y);
        }
        return inside;
    }

    private void init() {
        items = new LinkedList();
        pressed = dragging = false;
        touchX = touchY = 0.0f;
        setWillNotDraw(false);
    }

    /**
     * With no drag overlay, this is the raw touch point. While dragging, the overlay's two points
     * shift it. For example, a touch at (100,200) with scratchA (40,20) and scratchB (10,5) gives
     * (100+20-10, 200+10-5) = (110,205).
     */
    private Point computeTouchPoint() {
        offsetPoint.x = (int) touchX;
        offsetPoint.y = (int) touchY;
        if (dragging && overlay != null) {
            overlay.onPointerDrag(scratchA, scratchB);
            offsetPoint.x += scratchA.x / 2 - scratchB.x;
            offsetPoint.y += scratchA.y / 2 - scratchB.y;
        }
        // Returns the shared static point, not a new one.
        return offsetPoint;
    }

    private void notifyMove() {
        Point p = computeTouchPoint();
        TouchEvent se = new TouchEvent(data, 2, p.x, p.y);
        boolean processed = false;
        for (OverlayItem item : (List<OverlayItem>) items) {
            // For example, an item first outside and then under the pointer gets 5, on the next
            // move it gets 2, and once the pointer leaves it gets 6.
            boolean insideNow = isInside(item, p.x, p.y);
            int action = 0;
            if (!item.inside && insideNow) action = 5;
            else if (item.inside && insideNow) action = 2;
            else if (item.inside && !insideNow) action = 6;
            // The inside flag is updated even for items whose move event is skipped, so the enter
            // and leave pairing stays correct.
            item.inside = insideNow;
            if (action != 0) {
                // only the first item the pointer stays inside receives the move
                if (action == 2) {
                    if (processed) continue;
                    processed = true;
                }
                se.action = action;
                item.listener.onAction(item.view, se);
            }
        }
        // Redraw so dispatchDraw moves the overlay to the new pointer position.
        invalidate();
    }

    /**
     * Child indexes from this layout down to view, built by walking parents and inserting each
     * index at the front. For example, a view that is child 2 of a group that is child 0 of this
     * layout gives [0, 2]. The view must be a descendant, since every parent is cast to ViewGroup.
     */
    final List pathFromRoot(View view) {
        List path = new LinkedList();
        for (ViewParent viewParent = view.getParent(); ; viewParent = viewParent.getParent()) {
            ViewGroup p = (ViewGroup) viewParent;
            path.add(0, p.indexOfChild(view));
            if (viewParent == this) return path;
            view = p;
        }
    }

    final void cancelDrag() {
        // Every item gets 4, including items the pointer never entered and the item that just
        // received 3.
        TouchEvent ce = new TouchEvent(data, 4, 0, 0);
        for (OverlayItem item : (List<OverlayItem>) items) {
            item.listener.onAction(item.view, ce);
        }
        dragging = false;
        data = null;
        invalidate();
    }

    public final void startDrag(Object dragData, CanvasOverlay drawable) {
        // An active drag is ended first, so items get 4 for the old drag before 1 for the new one.
        if (dragging) cancelDrag();
        data = dragData;
        Point p = computeTouchPoint();
        TouchEvent se = new TouchEvent(data, 1, p.x, p.y);
        for (OverlayItem item : (List<OverlayItem>) items) {
            item.listener.onAction(item.view, se);
        }
        dragging = true;
        // If no pointer is down, the drag ends right away, so items receive 1 immediately followed
        // by 4.
        if (pressed) {
            overlay = drawable;
            notifyMove();
        } else {
            cancelDrag();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The overlay is drawn after the children so it appears above them.
        if (dragging && overlay != null) {
            overlay.onPointerDrag(scratchA, scratchB);
            canvas.save();
            // The translation places the overlay's scratchB point under the pointer.
            canvas.translate(touchX - scratchB.x, touchY - scratchB.y);
            overlay.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touchX = ev.getX();
                touchY = ev.getY();
                pressed = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                pressed = false;
                // Lifting or cancelling the pointer always ends a drag that is in progress.
                if (dragging) cancelDrag();
                break;
        }
        // Returning true once dragging diverts later events from the children to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragging) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    touchX = ev.getX();
                    touchY = ev.getY();
                    notifyMove();
                    return true;
                case MotionEvent.ACTION_UP:
                    touchX = ev.getX();
                    touchY = ev.getY();
                    Point p = computeTouchPoint();
                    boolean delivered = false;
                    for (OverlayItem item : (List<OverlayItem>) items) {
                        boolean inside = isInside(item, p.x, p.y);
                        // Every item's inside flag is cleared on release, whether or not it is
                        // hit.
                        item.inside = false;
                        int action = inside ? 3 : 4;
                        // Only the first item containing the release point gets 3; later hits get
                        // nothing here.
                        if (action == 3 && !delivered) {
                            delivered = true;
                            TouchEvent ce = new TouchEvent(data, action, p.x, p.y);
                            item.listener.onAction(item.view, ce);
                        }
                    }
                    invalidate();
                    // Ends the drag, which sends 4 to every item and clears data.
                    cancelDrag();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    cancelDrag();
                    break;
            }
        }
        return false;
    }
}

/*
 * Lets the user drag a child view around inside its parent and keeps the dropped position across
 * later layout passes. The owner calls setTarget, which hooks this object to the view's global
 * layout events, then forwards the target's touch events to onTouchEvent. Touch handling and
 * layout handling share originPosition and parentSize: a touch saves where the view sits, a move
 * repositions it, and a layout pass scales that saved spot to the parent's new size. The dragging
 * flag also keeps layout passes from moving the view mid-drag.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public final class DragTouchListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Target's left/top in parent coordinates; must be non-null before the first touch, and
     * onGlobalLayout creates it on the first layout with a nonzero size.
     */
    public PointF originPosition;
    public DragListener dragListener;
    private View target;
    private boolean dragging;
    /**
     * Raw screen coordinates of the last down event, so moves are measured independently of where
     * the view has been moved to.
     */
    private final PointF touchStartPosition = new PointF();
    /**
     * Parent size from the last down or layout, used as the clamp limit while dragging and as the
     * base for rescaling.
     */
    private final PointF parentSize = new PointF();

    @TargetApi(16)
    public final void setTarget(View view) {
        if (target != null) {
            ViewTreeObserver viewTreeObserver = target.getViewTreeObserver();
            if (viewTreeObserver != null) {
                if (Build.VERSION.SDK_INT < 16) {
                    viewTreeObserver.removeGlobalOnLayoutListener(this);
                } else {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                }
            }
        }
        if (view != null) {
            ViewTreeObserver viewTreeObserver2 = view.getViewTreeObserver();
            if (viewTreeObserver2 != null) {
                viewTreeObserver2.addOnGlobalLayoutListener(this);
            }
        }
        target = view;
    }

    public final boolean isDragging() {
        return target != null && dragging;
    }

    /**
     * Returns true only when a move repositioned the view or an up ended a drag, so the caller can
     * consume just those events.
     */
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (target == null) {
            return false;
        }
        View view = target;
        boolean layout;
        switch (motionEvent.getAction()) {
            case 0:
                touchStartPosition.set(motionEvent.getRawX(), motionEvent.getRawY());
                originPosition.set((float) view.getLeft(), (float) view.getTop());
                dragging = false;
                // Assumes the target already has a parent; the cast fails otherwise.
                View parent = (View) view.getParent();
                parentSize.set((float) parent.getWidth(), (float) parent.getHeight());
                layout = false;
                break;
            // When no drag is in progress this falls through to default and returns false, letting
            // a plain tap pass through.
            case 1:
                originPosition.set((float) view.getLeft(), (float) view.getTop());
                if (dragging) {
                    dragging = false;
                    if (dragListener != null) {
                        dragListener.onDragStateChanged(false);
                    }
                    layout = true;
                    break;
                }
            default:
                layout = false;
                break;
            case 2:
                // An empty rect inset by -10 and moved to the start point gives a 20 pixel square
                // centered on the touch; with a start at (100,100), a move to (105,108) stays a
                // tap, while (111,100) starts the drag.
                RectF rectF = new RectF();
                rectF.inset(-10.0f, -10.0f);
                rectF.offset(touchStartPosition.x, touchStartPosition.y);
                if (!dragging && !rectF.contains(motionEvent.getRawX(), motionEvent.getRawY())) {
                    dragging = true;
                    if (dragListener != null) {
                        dragListener.onDragStateChanged(true);
                    }
                }
                layout = dragging;
                if (layout) {
                    PointF pointF = new PointF(motionEvent.getRawX(), motionEvent.getRawY());
                    // New left is the saved left plus the finger's travel, e.g. origin 50, start
                    // 100, raw 130 gives 80; the second argument, parent width minus view width
                    // (400 - 100 = 300), is the largest left that keeps the view inside.
                    float f = (originPosition.x + pointF.x) - touchStartPosition.x;
                    float f2 = (originPosition.y + pointF.y) - touchStartPosition.y;
                    int width = view.getWidth();
                    int height = view.getHeight();
                    int clampFloat = (int) CommonUtils.clampFloat(f, parentSize.x - ((float) width));
                    int clampFloat2 = (int) CommonUtils.clampFloat(f2, parentSize.y - ((float) height));
                    view.layout(clampFloat, clampFloat2, clampFloat + width, clampFloat2 + height);
                    break;
                }
                break;
        }
        if (layout) {
            return true;
        }
        return false;
    }

    @Override
    public final void onGlobalLayout() {
        // A layout pass during a drag would undo the manual positioning, so it is ignored.
        if (dragging) {
            return;
        }
        View view = target;
        int width = view.getWidth();
        int height = view.getHeight();
        if (!(width == 0 || height == 0)) {
            int left = view.getLeft();
            int top = view.getTop();
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            int width2 = viewGroup.getWidth();
            int height2 = viewGroup.getHeight();
            if (originPosition == null) {
                originPosition = new PointF((float) left, (float) top);
                parentSize.set((float) width2, (float) height2);
            } else if (!(left == ((int) originPosition.x) && top == ((int) originPosition.y))) {
                // Scale the saved position to the parent's new size.
                float f = originPosition.x;
                // Skipped when either range is zero, which would divide by zero; e.g. parent 400
                // to 700, view 100, origin 150 gives 600/300*150 = 300.
                if (!(width2 == width || parentSize.x == ((float) width))) {
                    f = ((float) (width2 - width)) / (parentSize.x - ((float) width)) * originPosition.x;
                }
                float f2 = originPosition.y;
                if (!(height2 == height || parentSize.y == ((float) height))) {
                    f2 = ((float) (height2 - height)) / (parentSize.y - ((float) height)) * originPosition.y;
                }
                int i = (int) f;
                int i2 = (int) f2;
                view.layout(i, i2, i + width, i2 + height);
                originPosition.set((float) i, (float) i2);
                parentSize.set((float) width2, (float) height2);
            }
        }
        dragging = false;
    }
}

/*
 * Turns gesture-detector callbacks into dragger calls while the manager does not report the menu
 * open. onDown decides whether a touch may start a drag. The first onScroll opens the menu at its
 * closed position, and later scrolls move it step by step. onFling ends the drag with the fling
 * velocity, and a single tap settles the menu closed. All drag state lives in the manager's shared
 * SlidingMenuDragger.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.opera.android.SlidingMenuManager;

public final class SlidingMenuGestureListener extends GestureDetector.SimpleOnGestureListener {

    final SlidingMenuManager menuManager;

    public SlidingMenuGestureListener(SlidingMenuManager manager, byte unused) {
        this(manager);
    }

    private SlidingMenuGestureListener(SlidingMenuManager manager) {
        super();
        menuManager = manager;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        if (motionEvent != null && !SlidingMenuManager.isMenuOpen(menuManager)) {
            SlidingMenuDragger dragger = SlidingMenuManager.getSlidingDragger(menuManager);
            int rawX = (int) motionEvent.getRawX();
            int rawY = (int) motionEvent.getRawY();
            // A touch while the menu is shown behind is always taken; otherwise canStartDrag must
            // accept it in an edge band.
            if (dragger.menuManager.isShownBehind() || dragger.canStartDrag(rawX, rawY)) {
                dragger.dragging = true;
                dragger.moved = false;
                dragger.downX = rawX;
                dragger.downY = rawY;
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velX,
                                 float velY) {
        if ((motionEvent1 == null || motionEvent2 == null) ||
                SlidingMenuManager.isMenuOpen(menuManager)) {
            return false;
        }
        SlidingMenuDragger dragger = SlidingMenuManager.getSlidingDragger(menuManager);
        int rawX = (int) motionEvent2.getRawX();
        int rawY = (int) motionEvent2.getRawY();
        // finishDrag returns false and leaves the menu alone unless the drag has moved.
        return dragger.finishDrag(rawX, rawY, (int) velX, (int) velY);
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float distX,
                                  float distY) {
        if ((motionEvent1 != null) && (motionEvent2 != null) &&
                (!SlidingMenuManager.isMenuOpen(menuManager))) {

            SlidingMenuDragger dragger = SlidingMenuManager.getSlidingDragger(menuManager);
            final int x2 = (int) motionEvent2.getRawX();
            final int y2 = (int) motionEvent2.getRawY();

            if ((!dragger.dragging) || (!SlidingMenuManager.isDragEnabled(dragger.menuManager))) {
                return false;
            }

            // First scroll of a drag: records its start. If the menu is not shown yet, it opens
            // the menu at the closed position and sets wasOpen, which selects finishDrag's
            // distance rule.
            if (!dragger.moved) {
                dragger.moved = true;
                dragger.startX = x2;
                dragger.startY = y2;
                dragger.lastX = dragger.startX;
                dragger.lastY = dragger.startY;
                if (!dragger.menuManager.isShownBehind()) {
                    dragger.wasOpen = true;
                    dragger.open();
                } else {
                    dragger.wasOpen = false;
                }

                dragger.menuManager.requestFocusFromTouch();
            } else {
                // Get the distance of sliding
                int mmX = x2 - dragger.lastX;
                int mmY = y2 - dragger.lastY;

                if ((!dragger.dragging) || (!dragger.moved) ||
                        (!SlidingMenuManager.isDragEnabled(dragger.menuManager))) {
                    return false;
                }

                // Save the last coordinate
                dragger.lastX += mmX;
                dragger.lastY += mmY;
                boolean isVertical = dragger.edge == DragEdge.BOTTOM || dragger.edge == DragEdge.TOP;
                // Subtracting the step makes the menu follow the finger. For a left-edge menu
                // closed at 600, a 50-pixel move right sets 550, nearer the open position at 0.
                dragger.currentPosition -= (isVertical ? mmY : mmX);
                dragger.moveTo(dragger.currentPosition);

                if (SlidingMenuManager.getMenuListener(dragger.menuManager) != null) {
                    SlidingMenuManager.getMenuListener(dragger.menuManager).onDrag();
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionevent) {
        SlidingMenuDragger dragger = SlidingMenuManager.getSlidingDragger(menuManager);
        dragger.resetDragState();
        // settle animates from open to closed only when the menu is shown behind and the manager
        // is enabled.
        dragger.settle(true, true);

        StatsReporter.report(StatsCategory.UI, PageType.TAB_MENU_CLOSE, "clickblank");
        return true;
    }
}

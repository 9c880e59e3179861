/*
 * Turns gestures on the tab list into either a swipe on one tab or a scroll or fling of the whole
 * list. onDown arms the shared TabSwipeController with the touched child and its screen offsets.
 * onScroll and onFling offer each move to that controller first and scroll or fling the list only
 * when it declines. Scroll left over at an edge goes to the overscroll controller, which damps and
 * clamps it. A tap without movement either closes the tab through its close button or selects it.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.opera.android.TabHVListView;

public final class TabGestureListener extends GestureDetector.SimpleOnGestureListener {
    final TabHVListView view;
    /**
     * False after each down; set by the first scroll the swipe controller declines, which then
     * uses a fixed 1-pixel step.
     */
    private boolean     dragStarted;
    /**
     * Owned copy of the latest down or scroll event, used as the reference for the next scroll
     * delta; recycled whenever replaced.
     */
    private MotionEvent lastEvent;
    
    public TabGestureListener(final TabHVListView view) {
        super();
        this.view = view;
    }
    
    @Override
    public final boolean onDown(final MotionEvent motionEvent) {
        boolean handled;
        // A null event is reported as not handled and changes no state.
        if (motionEvent == null) {
            handled = false;
        } else {
            if (this.lastEvent != null) {
                this.lastEvent.recycle();
            }
            // A copy is kept because the passed event is not owned by this listener; the old copy
            // is recycled first so only one is held.
            this.lastEvent = MotionEvent.obtainNoHistory(motionEvent);
            final int childIndexAt = TabHVListView.getChildIndexAt(this.view, (int) motionEvent.getX(), (int) motionEvent.getY());
            // Only a touch on an existing child arms the swipe controller; a touch elsewhere still
            // stops the fling and resets overscroll below.
            if (childIndexAt >= 0 && childIndexAt < this.view.getChildCount()) {
                final TabSwipeController swipeController = TabHVListView.getDragHelper(this.view);
                final View childAt = this.view.getChildAt(childIndexAt);
                final int x = (int) motionEvent.getX();
                final int y = (int) motionEvent.getY();
                final int downRawX = (int) motionEvent.getRawX();
                final int downRawY = (int) motionEvent.getRawY();
                final int scrollX = this.view.getScrollX();
                final int scrollY = this.view.getScrollY();
                this.view.getWidth();
                this.view.getHeight();
                swipeController.childView = childAt;
                if (swipeController.childView == null) {
                    swipeController.dragging = false;
                } else {
                    // reset runs before re-arming so an image left from an earlier gesture is
                    // cleared.
                    swipeController.reset();
                    swipeController.dragging = true;
                    swipeController.moved = false;
                    swipeController.childIndex = childIndexAt;
                    swipeController.downRawX = downRawX;
                    swipeController.downRawY = downRawY;
                    // offsetX/offsetY are the screen coordinates of the child's top-left corner;
                    // example: raw 500, x 300, left 250, scrollX 100 gives 500 - (300 - 150) =
                    // 350.
                    swipeController.offsetX = swipeController.downRawX - (x - (swipeController.childView.getLeft() - scrollX));
                    swipeController.offsetY = swipeController.downRawY - (y - (swipeController.childView.getTop() - scrollY));
                    // The down position decides whether the close button or the whole item shows
                    // as pressed.
                    if (swipeController.isOverCloseButton()) {
                        swipeController.setCloseButtonPressed(true);
                    } else {
                        swipeController.setPressedState(true);
                    }
                    swipeController.list.captureDragImage(swipeController.childView);
                    // The image starts exactly over the child, since rawX/rawY equal its screen
                    // corner.
                    swipeController.rawX = swipeController.offsetX;
                    swipeController.rawY = swipeController.offsetY;
                    ((ViewGroup) TabHVListView.getDragView(swipeController.list).getParent()).getLocationOnScreen(swipeController.location);
                    // moveBy(0, 0) gives alpha 1 and places the image; location, filled just
                    // above, is subtracted there to turn screen coordinates into margins.
                    swipeController.moveBy(0, 0);
                }
            }
            this.view.stopFling();
            // Keep-end-visible is set on every down and cleared only when a scroll or fling goes
            // to the list rather than the swipe controller.
            TabHVListView.setKeepEndVisible(this.view, true);
            final OverScrollController dismissHelper = TabHVListView.getDismissHelper(this.view);
            // Any overscroll offset is dropped as soon as a finger comes down.
            if (dismissHelper.maxScroll > 0) {
                dismissHelper.applyScroll(0);
            }
            this.dragStarted = false;
            handled = true;
        }
        return handled;
    }
    
    @Override
    public final boolean onFling(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float velocityX, final float velocityY) {
        boolean handled;
        if (motionEvent != null && motionEvent2 != null) {
            TabHVListView.setKeepEndVisible(this.view, true);
            // onRelease returns true when the swipe controller took the release, either dismissing
            // or animating back; then the list does not fling.
            if (!TabHVListView.getDragHelper(this.view).onRelease((int) motionEvent2.getRawX(), (int) motionEvent2.getRawY(), velocityX, velocityY)) {
                TabHVListView.setKeepEndVisible(this.view, false);
                // If the list is overscrolled, the offset is settled instead of starting a fling.
                if (TabHVListView.getDismissHelper(this.view).hasOffset()) {
                    TabHVListView.getDismissHelper(this.view).settle();
                } else {
                    final FlingScroller tabFlingScroller = TabHVListView.getFlingScroller(this.view);
                    final int scrollX = this.view.getScrollX();
                    final int scrollY = this.view.getScrollY();
                    // Velocities are negated because content scrolls opposite to finger motion;
                    // both axes share the same maximum scroll.
                    final int distanceX = (int) -velocityX;
                    final int distanceY = (int) -velocityY;
                    final int maxScroll = TabHVListView.getMaxScroll(this.view);
                    final int maxScroll2 = TabHVListView.getMaxScroll(this.view);
                    // prepare runs before scale is read below.
                    tabFlingScroller.prepare();
                    final int stepsX = distanceX / tabFlingScroller.scale;
                    final int stepsY = distanceY / tabFlingScroller.scale;
                    // Overshoot grows with fling strength: example steps 3 and maxScroll 900 give
                    // 3 * 900 / 9 = 300 pixels.
                    final int overshootX = Math.abs(stepsX) * maxScroll / 9;
                    final int overshootY = Math.abs(stepsY) * maxScroll2 / 9;
                    final int[] bounds = {0, maxScroll};
                    final int[] array = {0, maxScroll2};
                    tabFlingScroller.bounds[0] = FlingScroller.computeBound(stepsX, bounds, overshootX);
                    tabFlingScroller.bounds[1] = FlingScroller.computeBound(stepsY, array, overshootY);
                    // fling takes start, velocity, then min and max X and min and max Y, so the
                    // arrays are read after computeBound as those ranges.
                    tabFlingScroller.scroller.fling(scrollX, scrollY, distanceX, distanceY, bounds[0], bounds[1], array[0], array[1]);
                    tabFlingScroller.target[0] = FlingScroller.computeLimit(maxScroll, tabFlingScroller.scroller.getFinalX());
                    tabFlingScroller.target[1] = FlingScroller.computeLimit(maxScroll2, tabFlingScroller.scroller.getFinalY());
                    this.view.continueFling();
                }
            }
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
    
    @Override
    public final boolean onScroll(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float distanceX, final float distanceY) {
        float scrollDeltaX = 1.0f;
        boolean handled;
        if (motionEvent != null && motionEvent2 != null) {
            float deltaX;
            float deltaY;
            // With no stored event the delta is measured from the gesture's first event; otherwise
            // from the previous scroll event, whose copy is recycled before being replaced.
            if (this.lastEvent == null) {
                deltaX = motionEvent.getRawX() - motionEvent2.getRawX();
                deltaY = motionEvent.getRawY() - motionEvent2.getRawY();
            } else {
                deltaX = this.lastEvent.getRawX() - motionEvent2.getRawX();
                deltaY = this.lastEvent.getRawY() - motionEvent2.getRawY();
                this.lastEvent.recycle();
            }
            this.lastEvent = MotionEvent.obtainNoHistory(motionEvent2);
            // The swipe controller sees raw coordinates first; when it consumes the move, the list
            // does not scroll, and this method returns the controller's result.
            handled = TabHVListView.getDragHelper(this.view).onDrag((int) motionEvent2.getRawX(), (int) motionEvent2.getRawY());
            if (!handled) {
                if (!this.dragStarted) {
                    this.dragStarted = true;
                    // On the first declined scroll both deltas become 1 pixel; later ones use
                    // deltaX from the stored event.
                    deltaY = 1.0f;
                } else {
                    scrollDeltaX = deltaX;
                }
                TabHVListView.setKeepEndVisible(this.view, false);
                // Short-circuit: with an overscroll offset present, the list is not scrolled at
                // all. Otherwise the delta becomes overscroll only when stopFlingAndScrollFor
                // returns false.
                if (TabHVListView.getDismissHelper(this.view).hasOffset() || !TabHVListView.stopFlingAndScrollFor(this.view, this.view.getScrollX() + (int) scrollDeltaX, this.view.getScrollY() + (int) deltaY)) {
                    final OverScrollController dismissHelper = TabHVListView.getDismissHelper(this.view);
                    this.view.getScrollX();
                    int offsetX = (int) scrollDeltaX;
                    this.view.getScrollY();
                    int offsetY = (int) deltaY;
                    if (dismissHelper.maxScroll > 0) {
                        if (TabHVListView.getOrientation(dismissHelper.listView) == 0) {
                            // A step of at least 2 pixels pushing further in the offset's
                            // direction is halved; example: offset 40 and step 10 add 5, giving
                            // 45.
                            if (Math.abs(offsetX) >= 2 && dismissHelper.horizontalOffset * offsetX > 0) {
                                offsetX /= 2;
                            }
                            // A step that would cross zero snaps the offset to 0; example: offset
                            // 5 and step -12 give 5 * -7 < 0, so 0.
                            if (dismissHelper.horizontalOffset * (dismissHelper.horizontalOffset + offsetX) < 0) {
                                dismissHelper.horizontalOffset = 0;
                            } else {
                                dismissHelper.horizontalOffset += offsetX;
                            }
                            // The offset is clamped to the range from -maxScroll to maxScroll
                            // before being applied.
                            if (dismissHelper.horizontalOffset > dismissHelper.maxScroll) {
                                dismissHelper.horizontalOffset = dismissHelper.maxScroll;
                            } else if (dismissHelper.horizontalOffset < -dismissHelper.maxScroll) {
                                dismissHelper.horizontalOffset = -dismissHelper.maxScroll;
                            }
                            dismissHelper.applyScroll(dismissHelper.horizontalOffset);
                        } else {
                            if (Math.abs(offsetY) >= 2 && dismissHelper.verticalOffset * offsetY > 0) {
                                offsetY /= 2;
                            }
                            if (dismissHelper.verticalOffset * (dismissHelper.verticalOffset + offsetY) < 0) {
                                dismissHelper.verticalOffset = 0;
                            } else {
                                dismissHelper.verticalOffset += offsetY;
                            }
                            if (dismissHelper.verticalOffset > dismissHelper.maxScroll) {
                                dismissHelper.verticalOffset = dismissHelper.maxScroll;
                            } else if (dismissHelper.verticalOffset < -dismissHelper.maxScroll) {
                                dismissHelper.verticalOffset = -dismissHelper.maxScroll;
                            }
                            dismissHelper.applyScroll(dismissHelper.verticalOffset);
                        }
                    }
                }
            } else {
                handled = true;
            }
        } else {
            handled = false;
        }
        return handled;
    }
    
    @Override
    public final boolean onSingleTapUp(final MotionEvent motionEvent) {
        final TabSwipeController swipeController = TabHVListView.getDragHelper(this.view);
        // Only a tap that armed the controller and never moved acts; any other tap is still
        // reported as handled.
        if (swipeController.dragging && !swipeController.moved) {
            if (swipeController.isOverCloseButton()) {
                TabHVListView.setContainerEnabledFor(swipeController.list, false);
                TabHVListView.getDragView(swipeController.list).setVisibility(View.VISIBLE);
                // The drag image is made visible now and the real child is hidden on the next loop
                // pass, so the image stands in for it.
                swipeController.list.post((Runnable) new HideViewRunnable(swipeController));
                if (swipeController.vertical) {
                    // A 1-pixel nudge is used, downward near the top edge (rawY < 50) and upward
                    // otherwise. It passes onDrag's axis test, since 1 > 2 * 0, and sets the
                    // direction animateDismiss flies. Speed is 300, so the duration hits the 150
                    // ms cap for any distance of 45 pixels or more.
                    if (swipeController.rawY < 50) {
                        swipeController.onDrag(swipeController.downRawX, swipeController.downRawY + 1);
                        swipeController.animateDismiss(swipeController.downRawX, swipeController.downRawY + 1, 300.0f);
                    } else {
                        swipeController.onDrag(swipeController.downRawX, swipeController.downRawY - 1);
                        swipeController.animateDismiss(swipeController.downRawX, swipeController.downRawY - 1, 300.0f);
                    }
                } else if (swipeController.rawX < 50) {
                    swipeController.onDrag(swipeController.downRawX + 1, swipeController.downRawY);
                    swipeController.animateDismiss(swipeController.downRawX + 1, swipeController.downRawY, 300.0f);
                } else {
                    swipeController.onDrag(swipeController.downRawX - 1, swipeController.downRawY);
                    swipeController.animateDismiss(swipeController.downRawX - 1, swipeController.downRawY, 300.0f);
                }
                StatsReporter.report(StatsCategory.UI, PageType.TAB_MENU_CLOSE_TAB, "button");
            } else {
                // Otherwise the tap selects: adapter selection first, then the container, then the
                // controller state is cleared.
                TabHVListView.getTabAdapter(swipeController.list).updateSelection(swipeController.childIndex);
                TabHVListView.getTabContainer(swipeController.list).selectTab(swipeController.childIndex);
                swipeController.reset();
            }
        }
        return true;
    }
}

/*
 * Tracks one swipe-to-close gesture on a tab. TabGestureListener.onDown arms it with the touched
 * child and screen offsets. On the first move, onDrag decides whether the gesture runs along the
 * swipe axis, and later moves shift a floating drag image. On release, onRelease either flies the
 * image off screen or animates it back. The dragging and moved flags gate each step, and reset
 * clears both along with the drag image. The vertical flag chooses the axis throughout, and the
 * container is disabled while either animation runs.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.TabContainer;
import com.opera.android.TabHVListView;

public final class TabSwipeController {
    /**
     * Index of the touched child, used to close or select it after the gesture.
     */
    int              childIndex;
    public View      childView;
    boolean          dragging;
    /**
     * Screen coordinates of the down event.
     */
    int              downRawX;
    int              downRawY;
    /**
     * Screen coordinates where dragging began; later deltas are measured from here, not from the
     * previous event.
     */
    private int      lastX;
    private int      lastY;
    /**
     * Screen position of the drag view's parent, filled on down; moveBy subtracts it to turn
     * screen coordinates into margins.
     */
    final int[]      location;
    public final TabHVListView list;
    /**
     * When nonzero and vertical, its sign limits one drag direction to maxOffset and only lets a
     * dismiss run in the matching direction.
     */
    public int       lockOffset;
    public int       maxOffset;
    public boolean   moved;
    /**
     * Screen coordinates of the child's top-left at down; the image returns here in animateBack.
     */
    int              offsetX;
    int              offsetY;
    /**
     * Current screen coordinates of the drag image's top-left.
     */
    public int       rawX;
    public int       rawY;
    public boolean   vertical;

    public TabSwipeController(final TabHVListView list) {
        super();
        this.list = list;
        this.location = new int[2];
    }

    // Moves the dragged view to the given position while a drag is active.
    static boolean dragTo(final TabSwipeController controller, final int rawX, final int rawY) {
        // Returns true whenever dragging, even before the first move, when the position is left
        // unchanged.
        boolean active;
        if (!controller.dragging) {
            active = false;
        } else {
            if (controller.moved) {
                controller.rawX = rawX;
                controller.rawY = rawY;
                controller.moveBy(rawX - controller.offsetX, rawY - controller.offsetY);
            }
            active = true;
        }
        return active;
    }

    public final void animateDismiss(final int x, final int y, final float velocity) {
        final DisplayMetrics displayMetrics = this.list.getResources().getDisplayMetrics();
        int distanceX;
        // Moving left: the distance takes the image's right edge past 0, e.g. rawX 40 and width
        // 300 give -340. A non-positive sum is kept as is. Moving right: the distance reaches the
        // screen edge, e.g. 1080 - 40 = 1040.
        if (x - this.downRawX < 0) {
            distanceX = this.rawX + TabHVListView.getDragView(this.list).getWidth();
            if (distanceX > 0) {
                distanceX = -distanceX;
            }
        } else {
            distanceX = displayMetrics.widthPixels - this.rawX;
        }
        int distanceY;
        if (y - this.downRawY < 0) {
            distanceY = this.rawY + TabHVListView.getDragView(this.list).getHeight();
            if (distanceY > 0) {
                distanceY = -distanceY;
            }
        } else {
            distanceY = displayMetrics.heightPixels - this.rawY;
        }
        // Only the swipe-axis component is applied; the other coordinate keeps its value.
        final int targetX = this.rawX + (this.vertical ? 0 : distanceX);
        int target = this.rawY + (this.vertical ? distanceY : 0);
        int start;
        long duration;
        if (this.vertical) {
            start = this.rawY;
            // Duration in ms is distance / speed * 1000; example: 1040 pixels at 300 gives 3466,
            // capped below to 150. Zero speed gives an infinite quotient, which casts to
            // Long.MAX_VALUE and is also capped.
            duration = (long) Math.abs(1000 * distanceY / velocity);
        } else {
            start = this.rawX;
            duration = (long) Math.abs(1000 * distanceX / velocity);
            target = targetX;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(start, target);
        animator.setDuration(Math.min(duration, 150L));
        animator.setInterpolator(TabHVListView.getLinearInterpolator());
        animator.addUpdateListener(new SwipeAnimUpdater(this));
        animator.addListener(new SwipeEndListener(this));
        TabHVListView.setContainerEnabledFor(this.list, false);
        animator.start();
        StatsReporter.report(StatsCategory.UI, PageType.TAB_MENU_CLOSE_TAB, "gesture");
    }

    /**
     * Returns the image from its current swipe-axis position to its start position over 150 ms,
     * with the container disabled meanwhile.
     */
    public final void animateBack() {
        int start;
        int end;
        if (this.vertical) {
            start = this.rawY;
            end = this.offsetY;
        } else {
            start = this.rawX;
            end = this.offsetX;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(150L);
        animator.setInterpolator(TabHVListView.getAccelerateInterpolator());
        animator.addUpdateListener(new ScrollUpdateListener(this));
        animator.addListener(new ShowAnimEndListener(this));
        TabHVListView.setContainerEnabledFor(this.list, false);
        animator.start();
    }

    public final boolean onDrag(final int x, final int y) {
        boolean handled = false;
        if (this.dragging) {
            // The first move decides the gesture: the swipe-axis distance must exceed twice the
            // cross-axis one. Example (vertical): absY 30, absX 10 gives 30 > 20, so dragging
            // begins; absY 20 fails and reset lets the list scroll. Either way no image move
            // happens on this call.
            if (!this.moved) {
                this.moved = true;
                final int absX = Math.abs(this.downRawX - x);
                final int absY = Math.abs(this.downRawY - y);
                if (this.vertical ? absY > (absX << 1) : absX > (absY << 1)) {
                    this.list.beginDrag(this.childView);
                    this.lastX = x;
                    this.lastY = y;
                    handled = true;
                } else {
                    this.reset();
                }
            } else {
                final int deltaX = x - this.lastX;
                int deltaY = y - this.lastY;
                // For vertical swipes, positive lockOffset caps deltaY at maxOffset and negative
                // floors it at -maxOffset; example: maxOffset 100 turns 150 into 100 when
                // positive.
                if (this.vertical && this.lockOffset != 0) {
                    if (this.lockOffset > 0) {
                        deltaY = Math.min(this.maxOffset, deltaY);
                    } else {
                        deltaY = Math.max(-this.maxOffset, deltaY);
                    }
                }
                if (this.dragging) {
                    if (this.moved) {
                        // The position follows the finger on the swipe axis only; moveBy gets both
                        // deltas but uses only that axis for alpha.
                        this.rawX = this.offsetX + (this.vertical ? 0 : deltaX);
                        this.rawY = this.offsetY + (this.vertical ? deltaY : 0);
                        this.moveBy(deltaX, deltaY);
                    }
                    handled = true;
                }
            }
        }
        return handled;
    }

    /**
     * True means the release was consumed, by a dismiss or a return animation; false leaves the
     * fling to the list.
     */
    public final boolean onRelease(final int x, final int y, final float velocityX, final float velocityY) {
        boolean handled = true;
        if (this.dragging && this.moved) {
            final int absX = Math.abs(this.downRawX - x);
            // Positive for an upward move, so it can be compared with lockOffset's sign.
            final int deltaY = this.downRawY - y;
            if (this.vertical) {
                // A vertical dismiss needs a permitted direction, then 0.8 of a thumb height or
                // speed of 500. Example: thumb 200 needs 160 pixels. Horizontal needs half a panel
                // or the same speed and ignores lockOffset.
                if ((this.lockOffset == 0 || Integer.signum(this.lockOffset) == Integer.signum(deltaY))
                        && (Math.abs(deltaY) >= TabContainer.getThumbHeight() * 0.8 || Math.abs(velocityY) >= 500.0f)) {
                    this.animateDismiss(x, y, velocityY);
                    return handled;
                }
            } else if (absX >= TabContainer.getPanelSize() * 0.5 || Math.abs(velocityX) >= 500.0f) {
                this.animateDismiss(x, y, velocityX);
                return handled;
            }
            this.animateBack();
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Clears the drag image only when a drag view exists; childView, indexes and offsets are left
     * for the next arm.
     */
    public final void reset() {
        if (TabHVListView.getDragView(this.list) != null) {
            this.list.clearDragImage();
        }
        this.dragging = false;
        this.moved = false;
    }

    public final void setPressedState(final boolean pressed) {
        if (this.childView != null) {
            this.childView.findViewById(R.id.tab_menu_item_dimmer).setPressed(pressed);
            // Releasing the item also releases the close button; the listener is notified even
            // when there is no child.
            if (!pressed) {
                this.setCloseButtonPressed(pressed);
            }
        }
        TabHVListView.getTabContainer(this.list).tabListener.onPressChanged(pressed);
    }

    /**
     * Requires an armed childView that contains the close button. The button's hit rect is shifted
     * by each ancestor up to the child, giving child coordinates. It is then widened left by one
     * width and down by one height. Example: 40x40 at (200,10)-(240,50) becomes (160,10)-(240,90).
     * The tested point is the down position relative to the child.
     */
    final boolean isOverCloseButton() {
        final View viewById = this.childView.findViewById(R.id.tab_menu_item_close_button);
        final Rect rect = new Rect();
        viewById.getHitRect(rect);
        for (View view = (View) viewById.getParent(); view != this.childView; view = (View) view.getParent()) {
            rect.offset(view.getLeft(), view.getTop());
        }
        final int width = rect.width();
        final int height = rect.height();
        rect.set(rect.left - width, rect.top, rect.right, rect.bottom + height);
        return rect.contains(this.downRawX - this.offsetX, this.downRawY - this.offsetY);
    }

    final void moveBy(final int dx, final int dy) {
        // Alpha falls with swipe-axis distance as 1 - |d| / size, floored at 0.02; example: width
        // 300 and dx 150 give 0.5, while dx 400 gives -0.33, raised to 0.02.
        final float alpha = 1.0f - Math.abs((float) (this.vertical ? dy : dx))
                / (float) (this.vertical ? this.childView.getHeight() : this.childView.getWidth());
        float clampedAlpha;
        if (alpha < 0.02f) {
            clampedAlpha = 0.02f;
        } else {
            clampedAlpha = alpha;
        }
        this.list.setDragAlpha(clampedAlpha);
        this.list.setDragMargins(this.rawX - this.location[0], this.rawY - this.location[1]);
    }

    final void setCloseButtonPressed(final boolean pressed) {
        if (this.childView != null) {
            this.childView.findViewById(R.id.tab_menu_item_close_button).setPressed(pressed);
        }
    }
}

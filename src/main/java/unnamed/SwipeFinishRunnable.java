/*
 * Finishes a swipe dismiss. It first clears the drag state. With at most one child it closes the
 * tab at once and re-enables the container. Otherwise it disables the container and animates the
 * dismissed child's size from its measured value down to zero through SwipeSlideUpdater.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.opera.android.TabHVListView;

import java.util.Vector;

final class SwipeFinishRunnable implements Runnable {
    final SwipeEndListener owner;

    SwipeFinishRunnable(final SwipeEndListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.controller.dragging = false;
        this.owner.controller.reset();
        // Zero or one child: closeTab and re-enabling happen here directly, with no collapse
        // animation.
        if (this.owner.controller.list.getChildCount() <= 1) {
            TabHVListView.getTabContainer(this.owner.controller.list).closeTab(
                    this.owner.controller.childIndex);
            TabHVListView.setContainerEnabledFor(this.owner.controller.list, true);
        } else {
            final Vector<Integer> list = new Vector<Integer>(3);
            for (int i = 0; i < this.owner.controller.list.getChildCount(); ++i) {
                if (i != this.owner.controller.childIndex) {
                    list.add(i);
                }
            }
            // The animated dimension runs across the swipe axis: width for a vertical swipe,
            // height otherwise; example: measured width 320 yields ints from 320 to 0 over 150 ms.
            final int size = this.owner.controller.vertical ? this.owner.controller.childView
                    .getMeasuredWidth()
                    : this.owner.controller.childView.getMeasuredHeight();
            final ValueAnimator animator = ValueAnimator.ofInt(new int[] {
                size, 0
            });
            animator.setDuration(150L);
            animator.setInterpolator(TabHVListView.getAccelerateInterpolator());
            animator.addUpdateListener(new SwipeSlideUpdater(this.owner.controller));
            animator.addListener(new ScrollAnimEndListener(this.owner.controller));
            TabHVListView.setContainerEnabledFor(this.owner.controller.list, false);
            animator.start();
        }
    }
}

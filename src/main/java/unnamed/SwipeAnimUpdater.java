/*
 * Drives the swipe-dismiss animation started by animateDismiss. Each animated integer replaces the
 * swipe-axis coordinate, Y when vertical and X otherwise, and the other stays at its current raw
 * value. dragTo moves the image only while dragging and moved are set.
 */
package unnamed;

import android.animation.ValueAnimator;

final class SwipeAnimUpdater implements ValueAnimator.AnimatorUpdateListener {
    final TabSwipeController controller;

    SwipeAnimUpdater(final TabSwipeController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final int value = Integer.parseInt(String.valueOf(valueAnimator.getAnimatedValue()));
        if (this.controller.vertical) {
            TabSwipeController.dragTo(this.controller, this.controller.rawX, value);
        } else {
            TabSwipeController.dragTo(this.controller, value, this.controller.rawY);
        }
    }
}

/*
 * When the swipe-dismiss animation ends, it posts SwipeFinishRunnable on the list with a 20 ms
 * delay instead of finishing inside the animator callback.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class SwipeEndListener extends AnimatorListenerAdapter {
    final TabSwipeController controller;

    SwipeEndListener(final TabSwipeController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        this.controller.list.postDelayed((Runnable) new SwipeFinishRunnable(this), 20L);
    }
}

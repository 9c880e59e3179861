/*
 * Finishes a settle animation started by SlidingMenuDragger.animateTo. On start it stamps the
 * shared profile's last time. On end it clears the drag flags, re-enables the menu manager
 * (animateTo disabled it before starting), and passes the stored open and animate flags to
 * finishSettle.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Animation execution callback
 */
final class DragAnimatorListener extends AnimatorListenerAdapter {
    final SlidingMenuDragger outer;
    final AnimationProfile profile;
    final boolean openOnEnd;
    final boolean animateOnEnd;

    DragAnimatorListener(SlidingMenuDragger outer, AnimationProfile profile, boolean open,
                         boolean animateOnEnd) {
        super();
        this.outer = outer;
        this.profile = profile;
        this.openOnEnd = open;
        this.animateOnEnd = animateOnEnd;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        outer.resetDragState();
        outer.menuManager.setEnabled(true);
        outer.finishSettle(openOnEnd, animateOnEnd);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        profile.lastTime = System.currentTimeMillis();
    }
}

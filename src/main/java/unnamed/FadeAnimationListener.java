/*
 * Finishes a menu show or hide animation by applying the target visibility, GONE after a hide, and
 * re-enabling the clicks that animateMenu disabled while the animation runs.
 */
package unnamed;

import android.view.animation.Animation;

final class FadeAnimationListener implements Animation.AnimationListener {
    final SavedPageFragment owner;
    final int visibility;

    FadeAnimationListener(SavedPageFragment fragment, int i) {
        owner = fragment;
        visibility = i;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.menuView.setVisibility(visibility);
        owner.menuView.setClickable(true);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}

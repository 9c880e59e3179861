/*
 * Finishes the placeholder's hide animation: a normal end reveals the start page, while a cancel
 * only resets the placeholder image.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class PlaceholderHideListener extends AnimatorListenerAdapter {
    final StartPageController owner;

    PlaceholderHideListener(StartPageController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        owner.hideAnimator = null;
        owner.resetPlaceholder();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Android calls onAnimationEnd after onAnimationCancel as well; the cancel handler has
        // already nulled the field, so a cancelled hide never reveals.
        if (owner.hideAnimator != null) {
            owner.hideAnimator = null;
            owner.revealStartPage();
        }
    }
}

/*
 * Drives MarginAnimator's edge from its ValueAnimator: each frame writes the animated integer as
 * the margin, and end or cancel clears the animating and reversing flags.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

final class MarginAnimationListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    final MarginAnimator animator;

    private MarginAnimationListener(MarginAnimator marginAnimator) {
        this.animator = marginAnimator;
    }

    MarginAnimationListener(MarginAnimator marginAnimator, byte b) {
        this(marginAnimator);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Requires the animator to produce Integer values; any other value type fails the cast.
        this.animator.edgeAdapter.applyMargin(((Integer) valueAnimator.getAnimatedValue()).intValue());
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.animator.isAnimating = false;
        this.animator.isReversing = false;
        // After a run that leaves the edge closed, the margin is set from the width field, not
        // from the last frame.
        if (!this.animator.isOpen) {
            this.animator.edgeAdapter.applyMargin(this.animator.width);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Android follows cancel with onAnimationEnd, which then also applies width if the edge is
        // closed.
        this.animator.isReversing = false;
        this.animator.isAnimating = false;
    }
}

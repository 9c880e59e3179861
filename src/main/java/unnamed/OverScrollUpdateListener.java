/*
 * Passes each frame's int offset from the settle animation to applyScroll, which moves the list's
 * parent step by step toward 0.
 */
package unnamed;

import android.animation.ValueAnimator;

final class OverScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final OverScrollController controller;

    OverScrollUpdateListener(OverScrollController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        controller.applyScroll(Integer.parseInt(String.valueOf(valueAnimator.getAnimatedValue())));
    }
}

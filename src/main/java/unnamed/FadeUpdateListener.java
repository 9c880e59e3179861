/*
 * Update listener for the fade animator, which runs from 1.0 to 0.0. On each frame it copies the
 * animated float into the progress bar's alpha.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.opera.android.OperaMainActivity;

/**
 *
 *             Applies the animated alpha to the progress bar
 */
final class FadeUpdateListener
    implements android.animation.ValueAnimator.AnimatorUpdateListener
{

    final LoadingProgressController controller;

    FadeUpdateListener(LoadingProgressController loadingprogresscontroller)
    {
        controller = loadingprogresscontroller;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueanimator)
    {
        // The cast to Float holds because this listener is only attached to an ofFloat animator.
        OperaMainActivity.getProgressBar(controller.activity).setAlpha(((Float)valueanimator.getAnimatedValue()).floatValue());
    }
}

/*
 * Update listener attached to every progress animator. On each frame it copies the animated
 * integer into the progress bar, but never lowers it.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.opera.android.OperaMainActivity;

final class ProgressUpdateListener
    implements android.animation.ValueAnimator.AnimatorUpdateListener
{

    final LoadingProgressController controller;

    ProgressUpdateListener(LoadingProgressController loadingprogresscontroller)
    {
        controller = loadingprogresscontroller;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueanimator)
    {
        LoadingProgressController loadingprogresscontroller = controller;
        int i = ((Integer)valueanimator.getAnimatedValue()).intValue();
        // The bar only grows. If it already shows 7000 and a new slow phase emits 5000, it stays
        // at 7000 until the animation passes that value.
        if (i > OperaMainActivity.getProgressBar(loadingprogresscontroller.activity).getProgress())
            OperaMainActivity.getProgressBar(loadingprogresscontroller.activity).setProgress(i);
    }
}

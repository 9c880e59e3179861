/*
 * Listener on the finishing animation set. When the set ends, it posts a reset task to the main
 * activity's handler, so the reset runs from the handler queue after this callback returns.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.opera.android.OperaMainActivity;

/**
 *
 *             Posts Runnable to UI handler queue
 */
final class FadeEndListener extends AnimatorListenerAdapter
{

    final LoadingProgressController controller;

    FadeEndListener(LoadingProgressController loadingprogresscontroller)
    {
        controller = loadingprogresscontroller;
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        OperaMainActivity.getHandler(controller.activity).post(new ResetProgressTask(this));
    }
}

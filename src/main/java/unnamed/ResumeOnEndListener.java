package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 *
 *             Resumes the progress animation when it ends, unless the controller is finishing
 */
final class ResumeOnEndListener extends AnimatorListenerAdapter
{

    final LoadingProgressController controller;

    ResumeOnEndListener(LoadingProgressController loadingprogresscontroller)
    {
        controller = loadingprogresscontroller;
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        // Chains the quick phase into the slow phase; skipped once finishing, so the finish
        // animation is not overridden.
        if (!controller.finishing)
            controller.resumeProgress();
    }
}

/*
 * Update listener added to the slow progress phase. On each frame it saves the animator's current
 * play time under the tab active at that moment, so a later resumeProgress can jump back to it.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.opera.android.OperaMainActivity;

final class PlayTimeSaver
    implements android.animation.ValueAnimator.AnimatorUpdateListener
{

    final LoadingProgressController controller;

    PlayTimeSaver(LoadingProgressController loadingprogresscontroller)
    {
        controller = loadingprogresscontroller;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueanimator)
    {
        controller.savedPlayTimes.put(OperaMainActivity.getTabManager(controller.activity).getActiveTab(), Long.valueOf(valueanimator.getCurrentPlayTime()));
    }
}

package unnamed;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.opera.android.OperaMainActivity;
import com.opera.android.custom_views.LoadingProgressBar;

import java.util.HashMap;
import java.util.Map;

/**
 *
 *             Drives the loading progress bar animations of the main activity
 *
 */

public final class LoadingProgressController
{
    final OperaMainActivity activity;
    ValueAnimator fadeAnimator;
    boolean finishing;
    ValueAnimator progressAnimator;
    /**
     * Slow-phase play time per tab, so switching back resumes the bar where it stopped. An entry
     * of 0 marks a tab whose quick phase has started.
     */
    final Map savedPlayTimes;


    private LoadingProgressController(OperaMainActivity activity)
    {
        this.activity = activity;
        savedPlayTimes = new HashMap();
    }

    LoadingProgressController(OperaMainActivity operamainactivity, byte byte0)
    {
        this(operamainactivity);
    }

    /**
     * Builds the animator without starting it; the caller starts it or adds it to a set. The
     * previous animator is replaced, not cancelled.
     */
    final void animateProgress(int from, int to, int duration, Interpolator interpolator)
    {
        progressAnimator = ValueAnimator.ofInt(from, to);
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(interpolator);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(this));
    }

    // Shows the progress bar for a loading tab, or finishes and fades it out otherwise
    static void updateForTab(LoadingProgressController controller, TabItem tab, boolean resumed)
    {
        // The bar runs only for a foreground, non-error load of a non-empty, non-local URL outside
        // fullscreen; anything else finishes it.
        if (tab.isLoading() && tab.isActive() && !controller.activity.isFullscreen() && !tab.isSpecialPage()
                && !TextUtils.isEmpty(tab.getUrl()) && !UrlUtils.isLocalUrl(tab.getUrl()))
        {
            // Clears a running finish or fade and sets finishing to false; reset leaves the bar
            // invisible, so it is shown again next.
            controller.reset();
            // 0 is View.VISIBLE.
            ViewUtils.setVisibilityWithAlpha(OperaMainActivity.getProgressBar(controller.activity), 0);
            LoadingProgressBar bar = OperaMainActivity.getProgressBar(controller.activity);
            if (bar.highlighted)
            {
                bar.highlighted = false;
                bar.refreshDrawableState();
            }
            // First start for this tab: quick 0 to 50% of max in 300 ms, e.g. 0 to 5000 for max
            // 10000. ResumeOnEndListener then chains the slow phase.
            if (!resumed && controller.savedPlayTimes.get(tab) == null)
            {
                // The active tab's entry is replaced by 0, so the slow phase starts from its
                // beginning.
                controller.savedPlayTimes.remove(OperaMainActivity.getTabManager(controller.activity).getActiveTab());
                controller.startProgress(0, OperaMainActivity.getProgressBar(controller.activity).getMax() * 50 / 100, 300, new AccelerateInterpolator());
                controller.progressAnimator.addListener(new ResumeOnEndListener(controller));
                controller.savedPlayTimes.put(OperaMainActivity.getTabManager(controller.activity).getActiveTab(), Long.valueOf(0L));
            } else
            {
                // Resumed or already started: continue the slow phase from the saved play time.
                controller.resumeProgress();
            }
        } else
        if (!controller.finishing)
        {
            // The saved time is dropped so the next load of this tab starts from 0.
            controller.cancelProgress();
            controller.savedPlayTimes.remove(OperaMainActivity.getTabManager(controller.activity).getActiveTab());
            // An invisible bar is reset without a finish animation.
            if (OperaMainActivity.getProgressBar(controller.activity).getVisibility() != 0)
            {
                controller.reset();
            } else
            {
                // Set before building, so ResumeOnEndListener and later calls do not restart
                // progress meanwhile.
                controller.finishing = true;
                // Fills from the current value to max in 80 ms.
                controller.animateProgress(OperaMainActivity.getProgressBar(controller.activity).getProgress(),
                        OperaMainActivity.getProgressBar(controller.activity).getMax(), 80, new AccelerateInterpolator());
                if (OperaMainActivity.getProgressBar(controller.activity).getVisibility() == 0)
                {
                    // Fades alpha from 1 to 0 over the same 80 ms.
                    controller.fadeAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
                    controller.fadeAnimator.setDuration(80L);
                    controller.fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    controller.fadeAnimator.addUpdateListener(new FadeUpdateListener(controller));
                }
                AnimatorSet animatorset = new AnimatorSet();
                animatorset.playTogether(controller.progressAnimator, controller.fadeAnimator);
                // FadeEndListener resets the bar once both animators end.
                animatorset.addListener(new FadeEndListener(controller));
                animatorset.start();
            }
        }
    }

    final void startProgress(int from, int to, int duration, Interpolator interpolator)
    {
        animateProgress(from, to, duration, interpolator);
        progressAnimator.start();
    }

    final void cancelProgress()
    {
        if (progressAnimator != null)
        {
            progressAnimator.setCurrentPlayTime(progressAnimator.getCurrentPlayTime());
            // Listeners are removed before cancel, because cancel also fires onAnimationEnd and
            // ResumeOnEndListener would restart the slow phase.
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    final void reset()
    {
        finishing=false;
        if (fadeAnimator != null)
        {
            fadeAnimator.cancel();
            fadeAnimator = null;
            // A fade cancelled midway would leave the bar partly transparent.
            OperaMainActivity.getProgressBar(activity).setAlpha(1.0F);
            OperaMainActivity.getProgressBar(activity).clearAnimation();
        }
        cancelProgress();
        OperaMainActivity.getProgressBar(activity).setProgress(0);
        // 4 is View.INVISIBLE: the bar keeps its layout space.
        ViewUtils.setVisibilityWithAlpha(OperaMainActivity.getProgressBar(activity), 4);
    }

    final void resumeProgress()
    {
        // Slow phase: 50% to 90% of max over 15 s, e.g. 5000 to 9000 for max 10000. It never
        // reaches max; the finish animation fills the rest.
        int i = OperaMainActivity.getProgressBar(activity).getMax() * 90 / 100;
        startProgress(OperaMainActivity.getProgressBar(activity).getMax() * 50 / 100, i, 15000, new DecelerateInterpolator(2.0F));
        // Records the play time for the active tab on every frame.
        progressAnimator.addUpdateListener(new PlayTimeSaver(this));
        Long long1 = (Long)savedPlayTimes.get(OperaMainActivity.getTabManager(activity).getActiveTab());
        // Without a saved entry the slow phase starts from its beginning.
        if (long1 != null)
            progressAnimator.setCurrentPlayTime(long1.longValue());
    }
}

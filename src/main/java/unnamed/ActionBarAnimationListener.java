/*
 * Follows the action bar's slide animation. On each frame it sets the content container's top
 * margin to the toolbar's top margin plus the bar height. When the animation ends, it runs the
 * pending callback and clears it.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

import com.opera.android.actionbar.ActionBar;

/**
 * Follows the action bar's slide: the content below the bar moves with the bar's visible
 * height, and when the slide ends the waiting callback runs once.
 */
public final class ActionBarAnimationListener extends AnimatorListenerAdapter
        implements ValueAnimator.AnimatorUpdateListener {
    final ActionBar actionBar;
    public Runnable callback;

    private ActionBarAnimationListener(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /**
     * The byte argument is ignored; it only selects this public constructor.
     */
    public ActionBarAnimationListener(ActionBar actionBar, byte unused) {
        this(actionBar);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        final View content = ActionBar.getContentContainer(actionBar);
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        // Clamped at zero. For example, -40 + 56 gives 16, while -60 + 56 gives -4 and so 0.
        params.topMargin = Math.max(ActionBar.getToolbarLayoutParams(actionBar).topMargin
                + ActionBar.getActionBarHeight(actionBar), 0);
        content.setLayoutParams(params);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        final Runnable pending = callback;
        // The field is cleared before the run. A callback set during the run is therefore kept for
        // the next end, and each one runs once.
        callback = null;
        if (pending != null) {
            pending.run();
        }
    }
}

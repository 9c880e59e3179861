/*
 * The shown flag tells which way the menu slides. Only the hiding direction does anything, and
 * only when the animation ends.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.opera.android.actionbar.ActionBar;

/**
 * The search engine menu is hidden once its slide-out ends.
 */
public final class SearchEngineMenuAnimationListener implements Animation.AnimationListener {
    final ActionBar actionBar;
    final boolean shown;

    public SearchEngineMenuAnimationListener(ActionBar actionBar, boolean shown) {
        this.actionBar = actionBar;
        this.shown = shown;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // After a slide-in the menu stays as it is. After a slide-out it goes GONE only now, so
        // the menu stays visible while it animates away.
        if (!shown) {
            ActionBar.getSearchEngineMenu(actionBar).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}

package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.opera.android.actionbar.ActionBar;

/**
 * The action bar's "done" button of the favorites manage mode is hidden once it has slid out.
 */
public final class FavoritesAnimatorListener extends AnimatorListenerAdapter {
    final ActionBar actionBar;
    final boolean enter;

    public FavoritesAnimatorListener(ActionBar actionBar, boolean enter) {
        this.actionBar = actionBar;
        this.enter = enter;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        final View button = ActionBar.getExitFavoriteManageButton(actionBar);
        // Resets the slide offset so the button sits in place the next time it shows.
        button.setTranslationY(0);
        // After an enter animation the button stays visible; only the exit hides it.
        if (!enter) {
            ViewUtils.setVisibilityWithAlpha(button, View.GONE);
        }
    }
}

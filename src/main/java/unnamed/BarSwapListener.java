/*
 * At the end of the animation, sets the visibility of two views so that one is hidden and the
 * other shown.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.opera.android.BottomNavigationBar;

public final class BarSwapListener extends AnimatorListenerAdapter {

    public BarSwapListener(BottomNavigationBar bar, View view, boolean hideFirst, View secondView) {
        this.bar = bar;
        this.firstView = view;
        this.hideFirst = hideFirst;
        this.secondView = secondView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // With hideFirst, firstView becomes INVISIBLE (4) and secondView VISIBLE (0); otherwise
        // firstView becomes VISIBLE and secondView GONE (8).
        ViewUtils.setVisibilityWithAlpha(firstView, hideFirst ? 4 : 0);
        ViewUtils.setVisibilityWithAlpha(secondView, !hideFirst ? 8 : 0);
    }

    final BottomNavigationBar bar;

    final View firstView;

    final boolean hideFirst;

    final View secondView;

}

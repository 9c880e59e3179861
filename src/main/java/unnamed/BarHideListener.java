/*
 * Clears the bar's navigation animator when the preload button's fade-in ends, so
 * onPreloadDiscarded finds no animator left to end.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.opera.android.BottomNavigationBar;

final class BarHideListener extends AnimatorListenerAdapter {

    BarHideListener(BottomBarEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        BottomNavigationBar.setNavAnimator(owner.bar, null);
    }

    final BottomBarEventHandler owner;

}

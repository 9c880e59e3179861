/*
 * Ends a tab glow animation by setting the glow view to INVISIBLE (4), which keeps its layout
 * space. It also clears the bar's animator so the next glow request starts fresh.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.opera.android.BottomNavigationBar;

public final class TabGlowFadeListener extends AnimatorListenerAdapter {

    TabGlowFadeListener(BottomNavigationBar bar, View view) {
        this.bar = bar;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        ViewUtils.setVisibilityWithAlpha(view, 4);
        BottomNavigationBar.clearAnimator(bar);
    }

    final BottomNavigationBar bar;

    final View view;

}

/*
 * Finishes a bar slide animation. It clears the translate animator, then either refreshes padding
 * and posts a NavigationBarEvent, or hides the bar. In both cases it resets the top margin and
 * removes the dimmer layer.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import com.opera.android.BottomNavigationBar;
import com.opera.android.OperaMainActivity;

public final class BarSlideOutListener extends AnimatorListenerAdapter {

    public BarSlideOutListener(BottomNavigationBar bar, boolean flag, ViewGroup.MarginLayoutParams margins) {
        this.bar = bar;
        this.flag = flag;
        this.margins = margins;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        BottomNavigationBar.clearTranslateAnimator(bar);

        if (flag) {
            bar.updatePadding();
            EventBus.post(new NavigationBarEvent(flag));
        } else {
            // 8 is View.GONE, so the hidden bar takes no layout space.
            ViewUtils.setVisibilityWithAlpha(bar, 8);
        }

        margins.topMargin = 0;
        bar.setLayoutParams(margins);
        BottomNavigationBar.getDimmer(bar).removeLayer(OperaMainActivity.getDimTarget(), false);
    }

    final boolean flag;

    final BottomNavigationBar bar;

    final ViewGroup.MarginLayoutParams margins;

}

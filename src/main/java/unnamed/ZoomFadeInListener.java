/*
 * Animator listener for the shortcut appearing. At the start it sets the shortcut's visibility
 * through ViewUtils to 0, View.VISIBLE, and at the end it schedules the fragment's hide task 3000
 * ms later.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.opera.android.browser.BrowserFragment;

public final class ZoomFadeInListener extends AnimatorListenerAdapter {

    final BrowserFragment fragment;

    public ZoomFadeInListener(BrowserFragment owner) {
        this.fragment = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        BrowserFragment.getHandler(this.fragment).postDelayed(BrowserFragment.getHideShortcutTask(this.fragment), 3000);
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        ViewUtils.setVisibilityWithAlpha(BrowserFragment.getTextSizeShortcut(this.fragment), 0);
    }
}

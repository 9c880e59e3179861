/*
 * At the end of the fade-out animation, sets the text size shortcut's visibility through ViewUtils
 * to 8, View.GONE, so the shortcut stops taking layout space.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.opera.android.browser.BrowserFragment;

public final class ZoomFadeOutListener extends AnimatorListenerAdapter {

    final BrowserFragment fragment;

    public ZoomFadeOutListener(BrowserFragment owner) {
        this.fragment = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        ViewUtils.setVisibilityWithAlpha(BrowserFragment.getTextSizeShortcut(this.fragment), 8);
    }
}

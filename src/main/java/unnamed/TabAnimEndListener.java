/*
 * End listener for a list animation: re-enables the container and then, if a callback was given,
 * runs onScrollEnd. CloseAllTabsAction is one such callback, and it disables the container again
 * before its own animation.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.opera.android.TabHVListView;

public final class TabAnimEndListener extends AnimatorListenerAdapter {
    final OnScrollEndListener callback;
    final TabHVListView      view;

    public TabAnimEndListener(final TabHVListView view, final OnScrollEndListener callback) {
        super();
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        TabHVListView.setContainerEnabledFor(this.view, true);
        if (this.callback != null) {
            this.callback.onScrollEnd();
        }
    }
}

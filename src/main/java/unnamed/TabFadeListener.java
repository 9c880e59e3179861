/*
 * Fades the tab container view and the recently closed view. At start both are made VISIBLE so the
 * fade can be seen. At end the stored visibility is applied through applyVisibility, and alpha and
 * vertical translation of both views are reset to 1 and 0.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.opera.android.TabContainer;

public final class TabFadeListener extends AnimatorListenerAdapter {
    final TabContainer container;
    final boolean      visible;

    public TabFadeListener(final TabContainer container, final boolean visible) {
        super();
        this.container = container;
        this.visible = visible;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        TabContainer.applyVisibility(container, visible);
        // Alpha and translation are restored after applyVisibility, so both views are left at rest
        // values for any later animation.
        TabContainer.getTabContainerView(container).setAlpha(1.0f);
        TabContainer.getTabContainerView(container).setTranslationY(0.0f);
        TabContainer.getRecentlyClosedView(container).setAlpha(1.0f);
        TabContainer.getRecentlyClosedView(container).setTranslationY(0.0f);
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
        TabContainer.getTabContainerView(container).setVisibility(View.VISIBLE);
        TabContainer.getRecentlyClosedView(container).setVisibility(View.VISIBLE);
    }
}

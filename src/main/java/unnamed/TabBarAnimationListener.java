/*
 * Update listener that slides and cross-fades the tab container view against the recently closed
 * view as the animated value v runs; opening decides which view comes in. The height is split into
 * tabsHeight = v × height and the remainder. Example: height 800, v 0.25 and opening put the tabs
 * view at -600 with alpha 0.25, and the recently closed view at 200 with alpha 0.75.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.opera.android.TabContainer;

public final class TabBarAnimationListener implements ValueAnimator.AnimatorUpdateListener
{
    final TabContainer container;
    final boolean opening;

    public TabBarAnimationListener(TabContainer container, boolean opening)
    {
        this.container = container;
        this.opening = opening;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        float animatedValue = Float.parseFloat(String.valueOf(valueAnimator.getAnimatedValue()));
        int fullHeight = TabContainer.getTabContainerView(this.container).getHeight();
        int tabsHeight = (int)(animatedValue * fullHeight);
        int recentlyClosedHeight = TabContainer.getTabContainerView(this.container).getHeight() - tabsHeight;
        float alpha = 1.0f - animatedValue;
        TabContainer.getTabContainerView(this.container).setTranslationY(this.opening ? (float)(-recentlyClosedHeight) : (float)(-tabsHeight));
        TabContainer.getTabContainerView(this.container).setAlpha(this.opening ? (float)animatedValue : (float)alpha);
        TabContainer.getRecentlyClosedView(this.container).setTranslationY(this.opening ? (float)tabsHeight : (float)recentlyClosedHeight);
        TabContainer.getRecentlyClosedView(this.container).setAlpha(!this.opening ? (float)animatedValue : (float)alpha);
    }
}

/*
 * Page change listener that keeps the pager's badge tab layout in step with the pager. Whenever
 * the selected page, or the page that is mostly in view, changes, it re-lays the badges around
 * that page and records it as the current page.
 */
package unnamed;

import com.opera.android.startpage.OupengStartPageViewPager;

public final class StartPageChangeListener extends PageChangeListenerBase {

    final OupengStartPageViewPager pager;

    public StartPageChangeListener(OupengStartPageViewPager view) {
        super(view);
        this.pager = view;
    }

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);

        // Keep the TabBar layout in sync with the view pager.
        if (pager.tabLayout != null) {
            // Whenever tabLayout is set, it must be a TabBadgeLayout for this cast to succeed.
            TabBadgeLayout layout = (TabBadgeLayout) pager.tabLayout;
            // Badges are re-laid only when the page actually changes, so repeated events for the
            // same page cost nothing.
            if (layout.currentPage != position) {
                layout.layoutBadges(position);
                layout.currentPage = position;
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

        // Keep the TabBar layout in sync with the view pager.
        if (pager.tabLayout != null) {
            TabBadgeLayout layout = (TabBadgeLayout) pager.tabLayout;
            // The nearer page wins: position 2 with offset 0.6 gives 3, and with offset 0.4 gives
            // 2.
            int newPosition = positionOffset > 0.5f ? position + 1 : position;
            if (layout.currentPage != newPosition) {
                layout.layoutBadges(newPosition);
                layout.currentPage = newPosition;
            }
        }
    }
}

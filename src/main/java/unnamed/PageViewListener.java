/*
 * Counts page views for PingStats: each added history entry bumps the counter, saves it under "pv"
 * in the user profile, then checks the reporting threshold.
 */
package unnamed;

final class PageViewListener extends HistoryListener {
    final PingStats reporter;

    PageViewListener(PingStats reporter) {
        this.reporter = reporter;
    }

    @Override
    public final void onHistoryAdded(int oldItemIndex) {
        UserProfile profile = UserProfile.getInstance();
        int pageViews = ++reporter.pageViews;
        profile.store.put("pv", pageViews);
        profile.save();
        reporter.checkThreshold();
    }

    /**
     * Title changes and removals leave the count unchanged.
     */
    @Override
    public final void onHistoryTitleChanged(int itemIndex, String title) {
        // empty method
    }

    @Override
    public final void onHistoryRemoved(int oldItemIndex) {
        // empty method
    }
}

/*
 * Runnable that acts only for a logged-in user. It adds the sync settings fragment, forces a link
 * sync and, when the stored flag is enabled, reports a successful bookmark sync attempt to
 * statistics.
 */
package unnamed;

/**
 *
 *            Opens sync settings and forces a link sync when the user is logged in
 */

final class SyncBookmarkTask
    implements Runnable
{

    final MainEventSubscriber controller;
    final EnabledFlag state;

    SyncBookmarkTask(MainEventSubscriber mainactivitycontroller, EnabledFlag enabledflag)
    {
        controller = mainactivitycontroller;
        state = enabledflag;
    }

    @Override
    public final void run()
    {
        // A logged-out user gets no fragment, no sync and no report.
        UserAccount.getInstance();
        if (UserAccount.isLoggedIn())
        {
            EventBus.post(new FragmentSwitch(new SyncSettingsFragment(), TransactionType.Add));
            LinkSyncManager.getInstance().forceSync();
            if (state.enabled)
                StatsReporter.report(StatsCategory.UI, PageType.TRY_SYNC_SUCCEED_IN_BOOKMARK.id);
        }
    }
}

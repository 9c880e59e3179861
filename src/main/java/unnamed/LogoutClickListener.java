/*
 * Handles the logout entry: without a network connection it shows a toast and closes the menu;
 * otherwise it reports a stats event, starts sign-out with a LogoutRunnable, and closes the menu.
 */
package unnamed;

import android.view.View;

import com.lanvavik.browser.turbo.R;

final class LogoutClickListener implements View.OnClickListener {
    final UserCenterFragment fragment;

    LogoutClickListener(UserCenterFragment userCenterFragment) {
        fragment = userCenterFragment;
    }

    @Override
    public final void onClick(View v) {
        if (!DeviceInfoUtils.isNetworkConnected(fragment.container.getContext())) {
            UserCenterFragment.showToast(fragment.container.getResources().getString(R.string
                    .oupeng_sync_network_not_available));
            fragment.hideOperationMenu();
            return;
        }
        StatsReporter.report(StatsCategory.UI, PageType.USERCENTER_EXIT);
        UserAccount.getInstance().signOut(new LogoutRunnable(this));
        fragment.hideOperationMenu();
    }
}

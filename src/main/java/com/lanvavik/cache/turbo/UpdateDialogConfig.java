/*
 * Fills the update builder with the app's string and drawable resources for the dialog,
 * notification, download and error texts. The constructor binds BrowserUpdateService, the cache
 * tag path and the value 101.
 */
package com.lanvavik.cache.turbo;

import android.content.Context;

import com.lanvavik.browser.turbo.R;
import com.lanvavik.browser.update.BrowserUpdateService;

import app.update.UpdateConfig;
import app.update.UpdateConfigBuilder;

public class UpdateDialogConfig extends UpdateConfigBuilder {
    public UpdateDialogConfig(Context context) {
        // The tag path is the same one TurboCacheConfig sets.
        super(context.getApplicationContext(), BrowserUpdateService.class, "/lanvavik/browserturbo/cache", 101);
    }

    @Override
    public UpdateConfig build() {
        setDialogTitle(R.string.update_dialog_title);
        setNotificationTicker(R.string.update_notification_ticker);
        setDownloadButtonText(R.string.update_dialog_download);
        setDownloadApkText(R.string.update_start_download_apk);
        setUpgradeNotifyTitle(R.string.regular_show_upgrade_notify_title);
        setUpgradeNotifyMessage(R.string.regular_show_upgrade_notify_msg);
        setNoUpdateMessage(R.string.update_check_no_update);
        setStartButtonText(R.string.update_start);
        setNetworkErrorMessage(R.string.update_network_err);
        setNotifyIcon(R.drawable.logo_notify);
        setLogoIcon(R.drawable.apus_logo);
        // Every setter runs before super.build, so the built UpdateConfig carries all of them.
        return super.build();
    }
}

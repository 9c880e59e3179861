package app.update;

import android.content.Context;

/**
 * Collects the update prompt settings; build() makes the immutable UpdateConfig from them.
 */
public class UpdateConfigBuilder {
    final Context context;
    final Class targetClass;
    final String channelId;
    final int requestCode;
    int iconRes;
    int titleRes;
    int messageRes;
    int smallIcon;
    int largeIcon;
    int errorRes;
    int checkErrorRes;
    String toastMessage;
    int tickerRes;
    int notifyTitleRes;
    int downloadApkRes;
    int downloadButtonRes;

    /**
     * @param service the service that the update notification's action starts
     * @param tag the SDK tag, also the notification channel
     * @param requestCode tags this SDK's update checks, downloads and pending intents
     */
    public UpdateConfigBuilder(Context context, Class service, String tag, int requestCode) {
        this.context = context;
        this.targetClass = service;
        this.channelId = tag;
        this.requestCode = requestCode;
    }

    public UpdateConfigBuilder setDialogTitle(int res) {
        titleRes = res;
        return this;
    }

    public UpdateConfigBuilder setNotificationTicker(int res) {
        tickerRes = res;
        return this;
    }

    public UpdateConfigBuilder setDownloadButtonText(int res) {
        downloadButtonRes = res;
        return this;
    }

    public UpdateConfigBuilder setDownloadApkText(int res) {
        downloadApkRes = res;
        return this;
    }

    public UpdateConfigBuilder setUpgradeNotifyTitle(int res) {
        notifyTitleRes = res;
        return this;
    }

    public UpdateConfigBuilder setUpgradeNotifyMessage(int res) {
        messageRes = res;
        return this;
    }

    public UpdateConfigBuilder setNoUpdateMessage(int res) {
        toastMessage = context.getString(res);
        return this;
    }

    /**
     * The text shown when an update is asked for and a check starts.
     */
    public UpdateConfigBuilder setStartButtonText(int res) {
        errorRes = res;
        return this;
    }

    public UpdateConfigBuilder setNetworkErrorMessage(int res) {
        checkErrorRes = res;
        return this;
    }

    public UpdateConfigBuilder setNotifyIcon(int res) {
        smallIcon = res;
        return this;
    }

    public UpdateConfigBuilder setLogoIcon(int res) {
        largeIcon = res;
        return this;
    }

    public UpdateConfig build() {
        return new UpdateConfig(this);
    }
}

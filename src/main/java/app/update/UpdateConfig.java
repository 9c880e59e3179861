/*
 * Immutable set of resource ids, strings, a target Class and a Context that the update code reads;
 * it does no work of its own. A config is built either from a builder or by copying another config
 * field for field. UpdateInfo uses the copying path, so every info object starts from the same
 * settings and Context.
 */
package app.update;

import android.content.Context;

public class UpdateConfig {
    public final int iconRes;
    /**
     * Unlike the other fields, context is package-private, so only code in app.update reads it,
     * for example UpdateInfo's Prefs calls.
     */
    final Context context;
    public final String channelId;
    public final int titleRes;
    public final int messageRes;
    public final int requestCode;
    public final int smallIcon;
    public final int largeIcon;
    public final int errorRes;
    public final int checkErrorRes;
    public final String toastMessage;
    public final int tickerRes;
    public final int notifyTitleRes;
    public final int downloadApkRes;
    public final int downloadButtonRes;
    public final Class targetClass;

    /**
     * Copies every field from another config, so a subclass can start from an existing config
     * without going through a builder.
     */
    protected UpdateConfig(UpdateConfig config) {
        super();
        this.targetClass = config.targetClass;
        this.iconRes = config.iconRes;
        this.context = config.context;
        this.channelId = config.channelId;
        this.titleRes = config.titleRes;
        this.messageRes = config.messageRes;
        this.requestCode = config.requestCode;
        this.smallIcon = config.smallIcon;
        this.largeIcon = config.largeIcon;
        this.errorRes = config.errorRes;
        this.checkErrorRes = config.checkErrorRes;
        this.toastMessage = config.toastMessage;
        this.tickerRes = config.tickerRes;
        this.notifyTitleRes = config.notifyTitleRes;
        this.downloadApkRes = config.downloadApkRes;
        this.downloadButtonRes = config.downloadButtonRes;
    }

    /**
     * Takes each field from the builder as it is; no value is checked here.
     */
    UpdateConfig(UpdateConfigBuilder builder) {
        super();
        this.targetClass = builder.targetClass;
        this.iconRes = builder.iconRes;
        this.context = builder.context;
        this.channelId = builder.channelId;
        this.titleRes = builder.titleRes;
        this.messageRes = builder.messageRes;
        this.requestCode = builder.requestCode;
        this.smallIcon = builder.smallIcon;
        this.largeIcon = builder.largeIcon;
        this.errorRes = builder.errorRes;
        this.checkErrorRes = builder.checkErrorRes;
        this.toastMessage = builder.toastMessage;
        this.tickerRes = builder.tickerRes;
        this.notifyTitleRes = builder.notifyTitleRes;
        this.downloadApkRes = builder.downloadApkRes;
        this.downloadButtonRes = builder.downloadButtonRes;
    }
}

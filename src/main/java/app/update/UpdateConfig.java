package app.update;

import android.content.Context;

/**
 * Immutable settings for the update prompt, built from UpdateConfigBuilder or copied from another
 * config.
 */
public class UpdateConfig {
    public final int iconRes;
    final Context context;
    public final String channelId;
    public final int titleRes;
    public final int messageRes;
    public final int flags;
    public final int smallIcon;
    public final int largeIcon;
    public final int minVersion;
    public final int maxVersion;
    public final int retryCount;
    public final int timeout;
    public final int maxAge;
    public final int sizeLimit;
    public final int priority;
    public final Class targetClass;

    /**
     * Copy constructor, so subclasses such as UpdateInfo can carry the same settings. Every field
     * must be copied here and also in the builder constructor.
     */
    protected UpdateConfig(UpdateConfig config) {
        super();
        this.targetClass = config.targetClass;
        this.iconRes = config.iconRes;
        this.context = config.context;
        this.channelId = config.channelId;
        this.titleRes = config.titleRes;
        this.messageRes = config.messageRes;
        this.flags = config.flags;
        this.smallIcon = config.smallIcon;
        this.largeIcon = config.largeIcon;
        this.minVersion = config.minVersion;
        this.maxVersion = config.maxVersion;
        this.retryCount = config.retryCount;
        this.timeout = config.timeout;
        this.maxAge = config.maxAge;
        this.sizeLimit = config.sizeLimit;
        this.priority = config.priority;
    }

    /**
     * Only UpdateConfigBuilder creates new instances. When adding a field, assign it here as well
     * as in the copy constructor.
     */
    private UpdateConfig(UpdateConfigBuilder builder) {
        super();
        this.targetClass = builder.targetClass;
        this.iconRes = builder.iconRes;
        this.context = builder.context;
        this.channelId = builder.channelId;
        this.titleRes = builder.titleRes;
        this.messageRes = builder.messageRes;
        this.flags = builder.flags;
        this.smallIcon = builder.smallIcon;
        this.largeIcon = builder.largeIcon;
        this.minVersion = builder.minVersion;
        this.maxVersion = builder.maxVersion;
        this.retryCount = builder.retryCount;
        this.timeout = builder.timeout;
        this.maxAge = builder.maxAge;
        this.sizeLimit = builder.sizeLimit;
        this.priority = builder.priority;
    }
}

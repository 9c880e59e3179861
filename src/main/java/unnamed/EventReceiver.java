/*
 * Keeps a browser view's preload and compression flags in step with the settings: each settings
 * change event names a key, and the matching flag is reread from SettingsManager.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

/**
 * A tab's page view follows changes of the preload and compression settings.
 */
final class EventReceiver {
    final ProxyBrowserView owner;

    private EventReceiver(ProxyBrowserView owner) {
        this.owner = owner;
    }

    EventReceiver(ProxyBrowserView owner, byte unused) {
        this(owner);
    }

    @Subscribe
    public final void onSettingChanged(UrlEvent event) {
        if ("preload".equals(event.url)) {
            // The new value is read from SettingsManager rather than taken from the event, and
            // keys other than these two change nothing.
            this.owner.preloadEnabled = SettingsManager.getInstance().getBoolean("preload");
        } else if ("compression".equals(event.url)) {
            this.owner.compressionEnabled = SettingsManager.getInstance().getBoolean("compression");
        }
    }
}

/*
 * Bus subscriber that turns app events into commands on the service connection. Clearing browsing
 * data sends cookie and cache clears, and image or ad filter setting changes resend the matching
 * command. A reachable network sends the connection class, and lifecycle events track how long the
 * app stayed paused.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

final class TurboEventListener2 {
    final TurboServiceConnection turbo;

    TurboEventListener2(TurboServiceConnection turbo, byte unused) {
        this(turbo);
    }

    private TurboEventListener2(TurboServiceConnection turbo) {
        this.turbo = turbo;
    }

    @Subscribe
    public final void onClearBrowsingData(ClearCookiesEvent event) {
        this.turbo.sendCommand("CLEAR_COOKIES");
        this.turbo.sendCommand("CLEAR_CACHE");
    }

    @Subscribe
    public final void onSettingChanged(UrlEvent event) {
        if ("image_mode".equals(event.url) || "load_images".equals(event.url)) {
            TurboServiceConnection.sendImagesCommand(this.turbo);
        } else if ("ad_filter_webpage_ads_and_block_popups".equals(event.url)) {
            TurboServiceConnection.sendFeaturesCommand(this.turbo);
        }
    }

    @Subscribe
    public final void onConnectionChanged(NetworkChangeEvent event) {
        if (event.isReachable()) {
            this.turbo.sendCommand("CTYPE " + DeviceInfoUtils.getConnectionClass(AppContext.getAppContext()).label);
        }
    }

    @Subscribe
    public final void onAppStateChanged(LifecycleEvent event) {
        // Whole seconds from the monotonic clock, so changes to the wall clock don't affect the
        // pause duration.
        long now = System.nanoTime() / 1_000_000_000;
        if (event.state == LifecycleState.PAUSE) {
            this.turbo.pausedAt = now;
        } else if (event.state == LifecycleState.RESUME) {
            // A pausedAt of zero or less, such as the -1 that DESTROY leaves, skips the expiry
            // check.
            if (this.turbo.pausedAt > 0) {
                int duration = (int) (now - this.turbo.pausedAt);
                // The threshold depends on whether the screen was off. Example: paused at 100 s
                // and resumed at 460 s gives 360, so if the applicable setting is 300 the reset is
                // posted.
                if (this.turbo.screenOff && duration >= SettingsManager.getInstance().getInt("turbo_connection_expired_on_screen_off")
                 || !this.turbo.screenOff && duration >= SettingsManager.getInstance().getInt("turbo_connection_expired_in_background")) {
                    this.turbo.mainHandler.post(new ResetStateTask(this));
                }
            }
            this.turbo.screenOff = false;
        } else if (event.state == LifecycleState.DESTROY) {
            this.turbo.screenOff = false;
            this.turbo.pausedAt = -1L;
        }
    }
}

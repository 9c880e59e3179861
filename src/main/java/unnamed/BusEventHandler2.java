/*
 * Receives bus events for one layout: fullscreen changes update its flag and re-pad only while
 * navigation is marked visible, and navigation bar events pass their shown flag straight to
 * applyBottomPadding.
 */
package unnamed;

final class BusEventHandler2 {
    final BottomPaddedFrameLayout host;

    private BusEventHandler2(BottomPaddedFrameLayout host) {
        super();
        this.host = host;
    }

    BusEventHandler2(BottomPaddedFrameLayout host, byte unused) {
        this(host);
    }

    @Subscribe
    public final void onFullscreenChanged(ToggleState event) {
        boolean enabled = event.enabled;
        host.fullscreen = enabled;

        if (host.navigationVisible) {
            host.refreshPadding();
        }

    }

    @Subscribe
    public final void onNavigationBarEvent(NavigationBarEvent event) {
        boolean visible = event.shown;
        host.applyBottomPadding(visible);
    }
}

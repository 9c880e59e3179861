/*
 * Drives the shared dimming controller from lifecycle events posted on the event bus. Resume
 * clears suppression bit 1 and pause sets it, so the overlay is hidden while paused. Destroy
 * removes the overlay, the screen receiver and the controller's bus registration.
 */
package unnamed;

final class BrightnessEventHandler {
    final CutSceneController overlay;

    private BrightnessEventHandler(CutSceneController overlay) {
        this.overlay = overlay;
    }

    /**
     * The byte argument is ignored; it only sets this package-visible constructor apart from the
     * private one.
     */
    BrightnessEventHandler(CutSceneController overlay, byte unused) {
        this(overlay);
    }

    @Subscribe
    public final void onLifecycleEvent(LifecycleEvent event) {
        switch (event.state) {
            case RESUME:
                this.overlay.unsuppress(1);
                return;
            case PAUSE:
                this.overlay.suppress(1);
                return;
            case DESTROY:
                CutSceneController overlay = this.overlay;
                overlay.removeOverlay();
                // Nulling the receiver after unregistering keeps a repeated destroy from
                // unregistering it again.
                if (overlay.screenReceiver != null) {
                    AppContext.getMainActivity().unregisterReceiver(overlay.screenReceiver);
                    overlay.screenReceiver = null;
                }
                EventBus.unregister(overlay.brightnessHandler);
                return;
            default:
                return;
        }
    }
}

/*
 * Bridges ActiveEvent to StartupController: when the activated tab has no overlay view, it runs
 * the controller's service initialisation.
 */
package unnamed;

final class StartupEventListener {
    final StartupController controller;

    private StartupEventListener(StartupController startupcontroller) {
        controller = startupcontroller;
    }

    /**
     * The byte argument is ignored; it only provides a package-visible constructor beside the
     * private one.
     */
    StartupEventListener(StartupController startupcontroller, byte byte0) {
        this(startupcontroller);
    }

    @Subscribe
    public final void onEvent(ActiveEvent activeevent) {
        if (activeevent.tab.getOverlayView() == null) {
            controller.initServices();
        }
    }
}

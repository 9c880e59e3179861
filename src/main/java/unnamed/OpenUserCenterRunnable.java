/*
 * UI-thread task from BrowserJsInterface.openUserCenter that posts a GiftRefreshEvent on the
 * EventBus.
 */
package unnamed;

final class OpenUserCenterRunnable implements Runnable {
    final BrowserJsInterface jsInterface;

    OpenUserCenterRunnable(BrowserJsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public final void run() {
        EventBus.post(new GiftRefreshEvent());
    }
}

/*
 * Posts a GiftRefreshEvent to the event bus; LogoutRunnable posts it to the fragment's root view.
 */
package unnamed;

final class LogoutDoneRunnable implements Runnable {
    final LogoutRunnable logoutRunnable;

    LogoutDoneRunnable(LogoutRunnable runnable) {
        logoutRunnable = runnable;
    }

    @Override
    public final void run() {
        EventBus.post(new GiftRefreshEvent());
    }
}

/*
 * Passed to signOut; when run it posts a LogoutDoneRunnable to the fragment's root view, so the
 * follow-up runs on the UI thread.
 */
package unnamed;

final class LogoutRunnable implements Runnable {
    final LogoutClickListener logoutHandler;

    LogoutRunnable(LogoutClickListener logoutClickListener) {
        logoutHandler = logoutClickListener;
    }

    @Override
    public final void run() {
        logoutHandler.fragment.rootView.post(new LogoutDoneRunnable(this));
    }
}

/*
 * Posts a new ProgressEvent on the EventBus each time it is run.
 */
package unnamed;

final class PostRunnable implements Runnable {
    final ProgressHost progressHost;

    PostRunnable(ProgressHost progressHost) {
        this.progressHost = progressHost;
    }

    @Override
    public final void run() {
        EventBus.post(new ProgressEvent());
    }
}

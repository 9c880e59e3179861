/*
 * Runs on the main thread after a lookup: it clears IpFetcher's running flag, then posts
 * IpChangedEvent.
 */
package unnamed;

final class IpFetchDoneTask implements Runnable {
    final IpFetchTask fetchTask;

    IpFetchDoneTask(IpFetchTask fetchTask) {
        this.fetchTask = fetchTask;
    }

    @Override
    public final void run() {
        IpFetcher.setRunning(false);
        EventBus.post(new IpChangedEvent());
    }
}

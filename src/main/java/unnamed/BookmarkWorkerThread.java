/*
 * Runnable for the bookmark worker thread: it prepares a looper, installs the worker handler on
 * the store and queues the initial load.
 */
package unnamed;

import android.os.Looper;

final class BookmarkWorkerThread implements Runnable {
    final BookmarkStore store;

    BookmarkWorkerThread(BookmarkStore bookmarkStore) {
        this.store = bookmarkStore;
    }

    @Override
    public final void run() {
        Looper.prepare();
        // Must follow Looper.prepare(), because the handler binds to this thread's looper.
        this.store.workerHandler = new WorkerMessageHandler(this);
        BookmarkStore bookmarkStore = this.store;
        bookmarkStore.sendToWorker(1, false, null);
        Looper.loop();
    }
}

/*
 * Body of the saved-page worker thread: it gives the thread a looper and a WorkerHandler, then
 * queues the initial load.
 */
package unnamed;

import android.os.Looper;

public final class WorkerThread implements Runnable {
	final SavedPageController controller;
	
	public WorkerThread(SavedPageController controller) {
		this.controller = controller;
	}
	
	public final void run() {
        Looper.prepare();
        // Must come after Looper.prepare, since the handler binds to this thread's looper.
        controller.workerHandler = new WorkerHandler(this);
        
        // Load all items
        controller.postToWorker(1, false, null);
	
        // Blocks here handling messages, and the queued load runs first.
        Looper.loop();
	}
}

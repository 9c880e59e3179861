/*
 * Handles a segment's final report on the task's handler.
 */
package unnamed;

final class SegmentErrorTask implements Runnable {
    final MultiThreadWorker owner;
    final int index;
    final DownloadError error;

    SegmentErrorTask(MultiThreadWorker worker, int index, DownloadError error) {
        this.owner = worker;
        this.index = index;
        this.error = error;
    }

    @Override
    public final void run() {
        // An error, or a task already prepared, goes straight to handleError.
        if (error != null || owner.owner2.prepared) {
            owner.owner2.handleError(error);
            return;
        }
        MultiThreadWorker task = owner;
        // Error-free reports count connectionCount down; the last one completes the download and
        // then marks the task prepared.
        task.owner2.connectionCount--;
        if (owner.owner2.connectionCount == 0) {
            owner.owner2.handleError(null);
            owner.owner2.prepared = true;
        }
    }
}

/*
 * Runs on the task's handler for each timer tick. While the task is running with a worker, it
 * turns the bytes counted since the last tick into a speed, reports it, refreshes the notification
 * and restarts the interval.
 */
package unnamed;

final class ProgressPostTask implements Runnable {
    final ProgressTimerTask task;

    ProgressPostTask(ProgressTimerTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.owner.running && task.owner.worker != null) {
            long currentTimeMillis = System.currentTimeMillis();
            long timeDiff = currentTimeMillis - task.owner.lastTickTime;
            long countBytes = task.owner.worker.countBytes(false);
            // A negative count leaves the previous speed in place.
            if (countBytes >= 0) {
                // For example, 300,000 bytes over 1,500 ms gives 200,000 bytes/s; a zero interval
                // gives -1.
                task.owner.speed = timeDiff > 0 ? (countBytes * 1000) / timeDiff : -1;
                task.owner.listener.updateSpeed(task.owner.info.uniqueId, task.owner.speed);
            }
            DownloadNotifications.showNotification(task.owner);
            task.owner.lastTickTime = currentTimeMillis;
        }
    }
}

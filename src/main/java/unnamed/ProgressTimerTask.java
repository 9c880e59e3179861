/*
 * Timer callback that moves each tick onto the task's handler as a ProgressPostTask, since the
 * Timer runs on its own thread.
 */
package unnamed;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
    final DownloadTask owner;

    ProgressTimerTask(DownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.handler.post(new ProgressPostTask(this));
    }
}

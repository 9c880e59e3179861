/*
 * A Binding that, while bound, keeps a TickRunnable posted on the given handler and records the
 * uptime when posting began. The posted flag makes repeated onBind calls harmless; onUnbind clears
 * the flag and removes any pending run.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

public final class FrameTicker extends Binding {

    final Handler handler;
    final Runnable frameTask;
    boolean posted;
    long startTime;

    public FrameTicker(Handler handler) {
        this.handler = handler;
        frameTask = new TickRunnable(this);
    }

    @Override
    public final void onBind() {
        if (!posted) {
            posted = true;
            startTime = SystemClock.uptimeMillis();
            // Removing first ensures only one copy of the task is queued.
            handler.removeCallbacks(frameTask);
            handler.post(frameTask);
        }
    }

    @Override
    public final void onUnbind() {
        posted = false;
        handler.removeCallbacks(frameTask);
    }
}

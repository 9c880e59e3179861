/*
 * Base for work posted to a Handler bound to the Looper of the thread that constructs the task;
 * cancel removes any pending post of its runnable.
 */
package unnamed;

import android.os.Handler;

abstract class DelayedTask {
  final Handler handler = new Handler();
  final Runnable runnable = new TaskRunnable(this);

  protected abstract void execute();

  final void cancel() {
    this.handler.removeCallbacks(this.runnable);
  }
}

/*
 * Runs a load on a LazyTab under a time limit. The constructor starts the load with itself as the
 * callback, then posts timeoutTask after timeoutMs on a Handler tied to the constructing thread's
 * Looper. onResult stores the result and runs the same task at once, so the task is reached by
 * whichever comes first, the result or the delay.
 */
package unnamed;

import android.os.Handler;

final class TimeoutLoadCallback implements LoadCallback {
    final LazyTab holder;
    final LoadCallback delegate;
    final Runnable completion;
    final LoadType loadType;
    final int loadFlags;
    final LoadListener2 listener;
    final int timeoutMs;
    boolean done;
    LoadResult result;
    private final Handler handler;
    private final Runnable timeoutTask;

    TimeoutLoadCallback(LazyTab holder, LoadCallback delegate, Runnable completion,
                        LoadType loadType, int loadFlags, LoadListener2 listener, int timeoutMs) {
        this.holder = holder;
        this.delegate = delegate;
        this.completion = completion;
        this.loadType = loadType;
        this.loadFlags = loadFlags;
        this.listener = listener;
        this.timeoutMs = timeoutMs;
        // Handler and task are created before the load starts because LazyTab.load calls onResult
        // synchronously when there is no view, and onResult runs timeoutTask.
        this.handler = new Handler();
        this.timeoutTask = new TimeoutTask(this);
        holder.load(this, loadType, loadFlags, listener);
        // The delayed post is made even if the result already arrived during the load call above.
        handler.postDelayed(timeoutTask, timeoutMs);
    }

    @Override
    public final void onResult(LoadResult result) {
        this.result = result;
        timeoutTask.run();
    }
}

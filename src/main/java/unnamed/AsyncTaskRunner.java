package unnamed;

import android.os.AsyncTask;

/**
 * Runs AsyncTasks on the shared thread pool, so several decodes can run at once.
 */
final class AsyncTaskRunner {
    private AsyncTaskRunner() {
    }

    static void execute(AsyncTask task, Object... params) {
        // params reach doInBackground; tasks run side by side instead of one after another.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}

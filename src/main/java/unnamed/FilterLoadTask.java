/*
 * Queued task that, when run, starts a new background load task; an AsyncTask can execute only
 * once, so each run needs a fresh one.
 */
package unnamed;

final class FilterLoadTask extends Task {

    final AdFilter adFilter;

    FilterLoadTask(AdFilter adFilter, TaskId taskId) {
        super(taskId);
        this.adFilter = adFilter;
    }

    @Override
    public void run() {
        new FilterLoadAsyncTask(this.adFilter, (byte) 0).execute();
    }
}

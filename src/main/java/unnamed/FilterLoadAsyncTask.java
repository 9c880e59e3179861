/*
 * Runs the filter load off the main thread. The needsReload check and the load happen under the
 * AdFilter singleton's lock, so a task that runs after another load has finished returns false
 * without reading any files.
 */
package unnamed;

import android.os.AsyncTask;

final class FilterLoadAsyncTask extends AsyncTask<Void, Void, Boolean> {

    final AdFilter adFilter;

    private FilterLoadAsyncTask(AdFilter adFilter) {
        this.adFilter = adFilter;
    }

    FilterLoadAsyncTask(AdFilter adFilter, byte b) {
        this(adFilter);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result;
        synchronized (AdFilter.INSTANCE) {
            if (AdFilter.INSTANCE.needsReload) {
                result = AdFilter.INSTANCE.loadFilterFile();
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {

    }
}

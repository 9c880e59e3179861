/*
 * Loads the top-URL config on a background thread. If the first load fails, it installs the
 * preinstalled copy and retries once, and on success it swaps the parsed index in on the UI
 * thread.
 */
package unnamed;

import android.os.AsyncTask;

final class TopUrlLoadTask extends AsyncTask {
	final TopUrlManager manager;

	TopUrlLoadTask(final TopUrlManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	protected final Object doInBackground(final Object... array) {
		boolean b;
		if(!(b = this.manager.loadTopUrls()) && PushedContentManager.instance.installPreinstalled(ContentType.TOP_URLS)) {
			b = this.manager.loadTopUrls();
		}
		else if(b) {
			b = true;
		}
		else {
			b = false;
		}
		return b;
	}

	@Override
	protected final void onPostExecute(final Object o) {
		if((Boolean)o) {
			TopUrlManager.applyPending(this.manager);
		}
	}
}

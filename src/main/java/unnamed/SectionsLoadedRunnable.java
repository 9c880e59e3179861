/*
 * Posted by SectionsLoaderThread. It passes the loader's activity and monitor to onSectionsLoaded.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

final class SectionsLoadedRunnable implements Runnable {
	final SectionsLoaderThread loader;
	SectionsLoadedRunnable(SectionsLoaderThread loader) {
		this.loader = loader;
	}
	
	@Override
	public final void run() {
		OperaMainActivity.onSectionsLoaded(loader.activity, loader.monitor);
	}
	
}

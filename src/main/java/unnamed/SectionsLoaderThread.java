/*
 * Background thread that makes sure saved pages, top sites and sections content are installed, in
 * that order. It then posts SectionsLoadedRunnable to the activity's handler, so the completion
 * call runs on the handler's thread rather than this one.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

public final class SectionsLoaderThread extends Thread {
	final OperaMainActivity activity;
	final Object monitor;
	public SectionsLoaderThread(OperaMainActivity activity, Object monitor) {
		this.activity = activity;
		this.monitor = monitor;
	}

	@Override
	public final void run() {
		PushedContentManager manager = PushedContentManager.instance;
		manager.ensureInstalled(ContentType.SAVED_PAGE);
		manager.ensureInstalled(ContentType.TOPSITES);
		manager.ensureInstalled(ContentType.SECTIONS);
		
		OperaMainActivity.getHandler(this.activity).post(new SectionsLoadedRunnable(this));
	}
}

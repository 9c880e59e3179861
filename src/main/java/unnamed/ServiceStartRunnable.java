/*
 * Runnable that calls WebviewProxyManager.startTurboIfNeeded when run.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

public final class ServiceStartRunnable implements Runnable {
	final OperaMainActivity activity;
	public ServiceStartRunnable(OperaMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		WebviewProxyManager.startTurboIfNeeded();
	}
}

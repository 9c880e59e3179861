/*
 * Empty implementation of the listener, where subclasses may override pause but resume is final
 * and does nothing.
 */
package unnamed;

import android.app.Activity;

public class ActivityLifecycleAdapter implements ActivityLifecycleListener {

	@Override
	public final void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

}

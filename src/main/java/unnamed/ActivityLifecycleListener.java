/*
 * Callback pair for an activity being resumed and being paused.
 */
package unnamed;

import android.app.Activity;

public interface ActivityLifecycleListener {

	public void onActivityResumed(Activity activity);

	public void onActivityPaused(Activity activity);

}

package unnamed;

import android.app.Activity;

/**
 * Receives activity resume and pause callbacks; there is no destroy callback.
 */
public interface ActivityLifecycleListener {

	public void onResume(Activity activity);

	public void onPause(Activity activity);

}

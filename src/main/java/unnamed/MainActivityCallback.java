/*
 * Completion callback that forwards onComplete to the main activity's static onCallbackComplete
 * hook for the stored activity.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

public final class MainActivityCallback implements SimpleCallback {
	final OperaMainActivity activity;
	public MainActivityCallback(OperaMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onComplete() {
		OperaMainActivity.onCallbackComplete(this.activity);
	}
}

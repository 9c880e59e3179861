/*
 * Pending action that holds an activity and an arbitrary payload object. It declares no methods of
 * its own.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

public final class PendingCallback implements PendingAction {
	final OperaMainActivity activity;
	final Object payload;
	public PendingCallback(OperaMainActivity activity, Object payload) {
		this.activity = activity;
		this.payload = payload;
	}
}

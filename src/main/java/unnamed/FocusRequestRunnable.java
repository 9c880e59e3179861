/*
 * Moves focus to the activity's focus view, then shows the soft keyboard for whichever view holds
 * focus afterwards.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

public final class FocusRequestRunnable implements Runnable {
	final OperaMainActivity activity;
	public FocusRequestRunnable(OperaMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		OperaMainActivity.getFocusView(this.activity).requestFocus();
        SoftInputManager.showKeyboard(this.activity.getCurrentFocus());
	}
}

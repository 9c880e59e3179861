/*
 * Bottom tip that schedules its own dismissal: once shown, it posts a DelayedDismissRunnable on
 * the activity's handler.
 */
package unnamed;

import android.view.View;

import com.opera.android.OperaMainActivity;

public final class DelayedHideTask extends BottomTip {
	final OperaMainActivity activity;
	public DelayedHideTask(OperaMainActivity activity, MainTaskArgs args, View view) {
		super(args, view);
		this.activity = activity;
	}
	
	@Override
	public final void onShown() {
        // The delay is 3000 ms, so the dismissal runs about three seconds after onShown.
        OperaMainActivity.getHandler(this.activity).postDelayed(new DelayedDismissRunnable(this, this), 3000);
    }
}

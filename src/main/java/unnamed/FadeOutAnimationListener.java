/*
 * When its animation ends, schedules a TipFadeOutRunnable on the activity's handler after the
 * given delay. This chains a fade-out after whatever animation the listener is attached to.
 */
package unnamed;

import android.view.animation.Animation;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaMainActivity;

public final class FadeOutAnimationListener implements Animation.AnimationListener {
	final OperaMainActivity activity;
	final int fadeOutId;
	final int delay;
	FadeOutAnimationListener(OperaMainActivity activity, int delay) {
		this.activity = activity;
		// This is always the tip fade-out animation resource; only the delay differs between
		// instances.
		this.fadeOutId = R.animator.oupeng_tip_fade_out;
		this.delay = delay;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// The delay is in milliseconds, as postDelayed expects.
		OperaMainActivity.getHandler(this.activity).postDelayed(new TipFadeOutRunnable(this.activity, this.fadeOutId), this.delay);
	}
	@Override
	public final void onAnimationRepeat(Animation animation) {}
	@Override
	public final void onAnimationStart(Animation animation) {}
}

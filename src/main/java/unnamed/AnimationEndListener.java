/*
 * Animation listener that hides the activity's splash screen when the animation it is attached to
 * ends. Start and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

import com.opera.android.OperaMainActivity;

public final class AnimationEndListener implements Animation.AnimationListener {

	final OperaMainActivity activity;
	public AnimationEndListener(OperaMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.activity.hideSplash();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {}
}

/*
 * Abstract animation listener with empty repeat and start callbacks, so subclasses only have to
 * implement onAnimationEnd.
 */
package unnamed;

import android.view.animation.Animation;

public abstract class AnimationEndAdapter implements Animation.AnimationListener {
	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}

/*
 * When a dimmer's animation ends after hiding rather than showing, this refreshes the dimmer's
 * background and lets it hide when empty; after a show animation it does nothing.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.opera.android.Dimmer;

public final class DimmerAnimationListener extends AnimatorListenerAdapter {

	public DimmerAnimationListener(Dimmer dimmer, boolean showDimmer) {
		this.dimmer = dimmer;
		this.showDimmer = showDimmer;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		if (!showDimmer) {
			Dimmer.refreshBackground(dimmer);
			Dimmer.hideWhenEmpty(dimmer);
		}
	}

	final Dimmer dimmer;

	final boolean showDimmer;

}

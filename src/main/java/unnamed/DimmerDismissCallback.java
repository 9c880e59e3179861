/*
 * Dismisses its fragment on a dimmer click by popping the back stack and removing its own layer.
 * It then clears the fragment's callback and dimmer so later back presses pop normally.
 */
package unnamed;

import com.opera.android.Dimmer;

final class DimmerDismissCallback implements DimmerCallback {

	DimmerDismissCallback(DimmerBackFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onDimmerClicked(Dimmer dimmer) {
		owner.popBackStack();
		dimmer.removeLayer(this, false);

		DimmerBackFragment.clear(owner);
	}

	final DimmerBackFragment owner;

}

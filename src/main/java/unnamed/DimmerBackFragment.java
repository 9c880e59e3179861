package unnamed;

import com.opera.android.Dimmer;

/**
 * A {@link BackStackFragment} that hands back presses to its dimmer callback while one is set.
 */
public final class DimmerBackFragment extends BackStackFragment {
	DimmerCallback callback;

	Dimmer dimmer;

	static void clear(DimmerBackFragment fragment) {
		fragment.callback = null;
		fragment.dimmer = null;
	}

	@Override
	protected final void onBack() {
		// Back goes to the callback only while both the dimmer and the callback are set; otherwise
		// the fragment pops itself.
		if (this.dimmer != null && this.callback != null) {
			this.callback.onDimmerClicked(this.dimmer);
		} else {
			super.onBack();
		}
	}
}

/*
 * Notified with the dimmer that was clicked.
 */
package unnamed;

import com.opera.android.Dimmer;

public interface DimmerCallback {
	public void onDimmerClicked(Dimmer dimmer);
}

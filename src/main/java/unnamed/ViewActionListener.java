/*
 * Callback for an action on a view, given the touch event that triggered it.
 */
package unnamed;

import android.view.View;

public interface ViewActionListener {
	void onAction(View view, TouchEvent event);
}

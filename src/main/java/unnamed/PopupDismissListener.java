/*
 * Popup dismiss listener that forwards each dismissal of the popup window to the main activity's
 * static onPopupDismissed hook.
 */
package unnamed;

import android.widget.PopupWindow;

import com.opera.android.OperaMainActivity;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
	final OperaMainActivity activity;
	public PopupDismissListener(OperaMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onDismiss() {
        OperaMainActivity.onPopupDismissed(this.activity);
    }
}

/*
 * Click listener that copies the activity's clipboard data to the system clipboard when there is
 * any, then hides the overlay in every case.
 */
package unnamed;

import android.view.View;

import com.opera.android.OperaMainActivity;

public final class ToolbarClickListener implements View.OnClickListener {
    final OperaMainActivity activity;

    public ToolbarClickListener(final OperaMainActivity operaMainActivity) {
        activity = operaMainActivity;
    }

    @Override
    public final void onClick(final View v) {
        if (OperaMainActivity.getClipboardData(activity) != null) {
            OpAndroidSystem.setClipboardText(OperaMainActivity.getClipboardData(activity));
        }
        OperaMainActivity.getOverlayManager(activity).hide();
    }
}

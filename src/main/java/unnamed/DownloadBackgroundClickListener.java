/*
 * Handles the answer to the download-in-background dialog. It reports the choice to stats,
 * broadcasts it as a ConnectivityEvent, dismisses the dialog, then notifies the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.opera.android.OperaMainActivity;

public final class DownloadBackgroundClickListener implements DialogInterface.OnClickListener {
	final OperaMainActivity activity;
	public DownloadBackgroundClickListener(OperaMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
        // Any button other than positive counts as declining.
        boolean agree = which == DialogInterface.BUTTON_POSITIVE;
        // The choice is reported as the string "1" when the user agrees and "0" otherwise.
        StatsReporter.report(StatsCategory.UI, true, PageType.DOWNLOAD_BACKGROUND_DIALOG.id, Integer.toString(agree ? 1 : 0));
        EventBus.post(new ConnectivityEvent(agree));
        dialog.dismiss();
        OperaMainActivity.onCallbackDialogClosed(activity);
    }
}

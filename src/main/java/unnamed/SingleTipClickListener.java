/*
 * Handles the single tip's buttons using the string id updateTip chose: launch the app, install
 * the download, or post an open request for it. Either button then hides the tip.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.lanvavik.browser.turbo.R;

final class SingleTipClickListener implements View.OnClickListener {
    final DownloadTipManager owner;
    final int actionResId;
    final Context context;
    final String packageName;
    final BaseItem download;

    SingleTipClickListener(DownloadTipManager owner, int actionResId, Context context, String packageName, BaseItem download) {
        this.owner = owner;
        this.actionResId = actionResId;
        this.context = context;
        this.packageName = packageName;
        this.download = download;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_button:
                // Checked against the label's string id, because updateTip chose the label and the
                // action together. Any other id, such as view, opens the download.
                if (actionResId == R.string.launch_current_app) {
                    AppUtils.launchApp(context, packageName);
                } else if (actionResId == R.string.plugin_button_install) {
                    download.install();
                } else {
                    EventBus.post(new OpenDownloadAction(download));
                }
                // Hiding comes after the action, so the tip's onDismiss can show the next queued
                // completion.
                owner.dismissSingleTip();
                break;
            case R.id.close_button:
                owner.dismissSingleTip();
                break;
        }
    }
}

/*
 * Starts a folder browser at the directory shown on the clicked status button, posting it through
 * the event bus. It then reports the click as a UI stat by view id.
 */
package unnamed;

import android.view.View;

import com.opera.android.settings.StatusButton;

final class DownloadDirClickListener implements View.OnClickListener {
    final DownloadSettingsFragment fragment;

    DownloadDirClickListener(DownloadSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        String dirPath = ((StatusButton) view).statusView.getText().toString();
        EventBus.post(new ProgressDialogRequest(FolderBrowserDialog2.newInstance(dirPath)));
        StatsReporter.report(StatsCategory.UI, view.getId());
    }
}

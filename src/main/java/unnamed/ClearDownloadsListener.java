/*
 * On OK of a confirm dialog, removes the selected items from both the downloading and downloaded
 * sections. It then leaves selection mode once no downloads remain.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.CheckBox;
import com.opera.android.downloads.DownloadsFragmentContent;

public final class ClearDownloadsListener implements DialogInterface.OnClickListener {
    final DownloadsFragmentContent content;
    final BrowserAlertDialog dialog;

    public ClearDownloadsListener(DownloadsFragmentContent content, BrowserAlertDialog dialog) {
        this.content = content;
        this.dialog = dialog;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            DownloadsFragmentContent fragmentContent = this.content;
            CheckBox checkBox = (CheckBox) this.dialog.findViewById(R.id.delete_local_files);

            // One checkbox reading drives both sections, so both get the same flag.
            boolean deleteLocalFiles = checkBox.isChecked();
            fragmentContent.downloadingSection.removeSelected(deleteLocalFiles);
            fragmentContent.downloadedSection.removeSelected(deleteLocalFiles);

            // Checked only after both removals. While any download remains, selection mode stays
            // on.
            if (fragmentContent.getDownloadCount() <= 0) {
                fragmentContent.exitSelectionMode();
            }
        }
        dialogInterface.dismiss();
    }
}

/*
 * Opens a folder picker when the folder label is tapped. The picker is posted through EventBus
 * inside a ProgressDialogRequest, with a callback tied to this listener. The editor dialog is
 * hidden until FolderPickerCallback shows it again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

final class FolderPickerClickListener implements View.OnClickListener {
    final BookmarkManager manager;
    final FolderDialog dialog;
    final TextView folderView;

    FolderPickerClickListener(BookmarkManager manager, FolderDialog dialog, TextView folderView) {
        this.manager = manager;
        this.dialog = dialog;
        this.folderView = folderView;
    }

    @Override
    public final void onClick(View view) {
        FolderPicker picker = FolderPicker.newInstance();
        picker.listener = new FolderPickerCallback(this);
        EventBus.post(new ProgressDialogRequest(picker));
        dialog.hide();
    }
}

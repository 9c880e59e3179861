/*
 * Opens the folder picker from the editor's folder label through an event-bus request, wiring
 * FolderPickerCallback2 back to this dialog and label.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

final class FolderPickerClickListener2 implements View.OnClickListener {
    final BookmarkManager manager;
    final FolderDialog dialog;
    final TextView folderView;

    FolderPickerClickListener2(BookmarkManager manager, FolderDialog dialog, TextView folderView) {
        this.manager = manager;
        this.dialog = dialog;
        this.folderView = folderView;
    }

    @Override
    public final void onClick(View v) {
        final FolderPicker picker = FolderPicker.newInstance();
        picker.listener = new FolderPickerCallback2(this);
        EventBus.post(new ProgressDialogRequest(picker));
        // hide() rather than dismiss() keeps the editor and its fields alive and skips its dismiss
        // listener; FolderPickerCallback2 shows it again.
        dialog.hide();
    }
}

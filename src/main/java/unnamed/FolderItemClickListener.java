/*
 * Handles taps in the folder picker list: a tapped folder becomes the dialog's selection, the
 * add-folder button is enabled only while the root is selected, and the list is redrawn.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final FolderPicker dialog;

    FolderItemClickListener(FolderPicker dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (position < 0 || !view.isEnabled()) {
            return;
        }

        BookmarkNode2 item = dialog.adapter.getNode(position);
        if (item.isFolder) {
            dialog.selectedFolder = (BookmarkFolder) item;
        }
        // Runs for non-folder taps too, checking the button again against the unchanged selection.
        dialog.addFolderButton.setEnabled(dialog.selectedFolder == dialog.rootFolder);

        dialog.adapter.notifyDataSetChanged();
    }
}

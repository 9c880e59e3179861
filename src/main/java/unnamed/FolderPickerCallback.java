/*
 * Receives the folder picker's result for the editor dialog. Choosing a different folder updates
 * the dialog's folder and its label, and dismissing the picker shows the editor dialog again after
 * it was hidden for picking.
 */
package unnamed;

final class FolderPickerCallback implements FolderPickerCallback3 {
    final FolderPickerClickListener parent;

    FolderPickerCallback(FolderPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onDismissed() {
        parent.dialog.show();
    }

    @Override
    public final void onFolderSelected(BookmarkFolder folder) {
        if (folder != parent.dialog.folder) {
            parent.dialog.folder = folder;
            parent.folderView.setText(folder.title);
        }
    }
}

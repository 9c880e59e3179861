/*
 * Takes the folder picker's result for the bookmark editor: a different folder is stored in the
 * editor dialog and shown in its label. When the picker is dismissed, the editor it hid is shown
 * again.
 */
package unnamed;

final class FolderPickerCallback2 implements FolderPickerCallback3 {
    final FolderPickerClickListener2 clickHandler;

    FolderPickerCallback2(FolderPickerClickListener2 clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public final void onDismissed() {
        clickHandler.dialog.show();
    }

    @Override
    public final void onFolderSelected(BookmarkFolder result) {
        if (result != clickHandler.dialog.folder) {
            clickHandler.dialog.folder = result;
            clickHandler.folderView.setText(result.title);
        }
    }
}

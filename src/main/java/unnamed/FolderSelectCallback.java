/*
 * Folder-picker callback that stores a newly chosen folder in the editor and shows its title.
 * Picking the current folder again, or dismissing the picker, changes nothing.
 */
package unnamed;

final class FolderSelectCallback implements FolderPickerCallback3 {
    final FavoriteEditor owner;

    FolderSelectCallback(FavoriteEditor editor) {
        owner = editor;
    }

    @Override
    public final void onDismissed() {
    }

    @Override
    public final void onFolderSelected(BookmarkFolder position) {
        if (position != owner.position) {
            owner.position = position;
            owner.pagePosition.setText(position.title);
        }
    }
}

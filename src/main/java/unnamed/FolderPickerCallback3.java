package unnamed;

/**
 * onDismissed also follows onFolderSelected, since the dialog is destroyed after every dismissal.
 */
public interface FolderPickerCallback3 {
    // Called when the select button has been pressed.
    void onFolderSelected(BookmarkFolder folder);

    // Called when the dialog is destroyed.
    void onDismissed();
}

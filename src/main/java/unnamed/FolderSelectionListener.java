package unnamed;

/**
 * Called from the select button just before the dialog dismisses.
 */
public interface FolderSelectionListener {
    /**
     * Notifies that the user has selected a folder.
     *
     * @param folderPath The path of the selected folder.
     */
    void onSelected(String folderPath);
}

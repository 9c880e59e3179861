package unnamed;

/**
 * The types of entries to display in the folder browser.
 *
 */
enum EntryType2 {
    /**
     * Folders get an icon and can be entered. Files are shown disabled.
     */
    Folder, File
}

package unnamed;

/**
 * Answer of the download confirm dialog: the file name to use, and whether the user changed it.
 */
interface UrlOpenCallback {
    /**
     * Called once the user confirms the download.
     */
    void onConfirm(String fileName, boolean selectedByUser);
}

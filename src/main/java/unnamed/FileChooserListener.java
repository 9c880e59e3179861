package unnamed;

/**
 * Gets the file a page's file chooser picked, or that nothing was picked.
 */
public interface FileChooserListener {
    /**
     * success is false when nothing was picked.
     */
    void onResult(boolean success, String filePath);
}

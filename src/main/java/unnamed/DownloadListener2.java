package unnamed;

/**
 * Told of bookmark changes for sync (BookmarkManager.listener): besides the LoadListener calls, a
 * removed bookmark or folder by guid, and a moved item.
 */
interface DownloadListener2 extends LoadListener {
    /**
     * isFolder tells whether guid names a folder rather than a bookmark.
     */
    void onComplete(String guid, boolean isFolder);

    void onProgress(int id);
}

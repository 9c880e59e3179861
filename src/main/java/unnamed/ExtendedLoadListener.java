package unnamed;

/**
 * A LoadListener for a model whose items move between folders: a moved item, and a removed item
 * that may be a folder.
 */
interface ExtendedLoadListener extends LoadListener {
    /**
     * oldParentId is the folder the item was in before the move.
     */
    void onProgressDetail(int id, int parentId, int oldParentId);

    void onFileDone(String path, boolean isFolder, int oldParentId);
}

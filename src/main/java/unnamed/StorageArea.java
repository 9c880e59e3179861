package unnamed;

/**
 * Data stores under files/ds/ that CommonUtils' cache files live in; dirName is the store number
 * passed to openCacheInput/openCacheOutput/deleteDataFile.
 */
public enum StorageArea {
    /**
     * The only store; its number 0 names its folder under files/ds/.
     */
    GENERAL(0);

    public final int dirName;

    StorageArea(int dirName) {
        this.dirName = dirName;
    }
}

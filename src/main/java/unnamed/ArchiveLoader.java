package unnamed;

/**
 * Loads a saved page archive that the web view cannot open itself.
 */
public interface ArchiveLoader {
    /**
     * Path of a saved page archive the web view cannot open itself.
     */
    void load(String path);

    void cancel();

    /** Drops what was read once the page finished loading. */
    void clearParser();
}

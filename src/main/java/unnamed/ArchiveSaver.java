package unnamed;

/**
 * Saves the page shown in a web view as a saved page.
 */
public interface ArchiveSaver {
    /** Starts saving the page at url under title; false when it cannot be saved. */
    boolean save(String title, String url);
}

package unnamed;

/**
 * A history list that keeps how its entries were split into the parts of a tab.
 */
public interface EntryAdapter extends PageEntryList {
    /** The number of entries of each part, in order. */
    int[] getSizes();

    boolean isSnapshot();
}

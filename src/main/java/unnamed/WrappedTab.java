package unnamed;

/**
 * Carrier for a single tab.
 *
 */
public class WrappedTab {
    /**
     * Immutable reference to a single tab.
     */
    public final TabItem tab;

    public WrappedTab(TabItem tab) {
        this.tab = tab;
    }
}

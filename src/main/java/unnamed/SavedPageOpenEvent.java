package unnamed;

/**
 * A saved page is to be opened in the current tab.
 */
public class SavedPageOpenEvent {
    /**
     * The entry to open, passed on as the event was built.
     */
    public final SavedPageEntry page;

    public SavedPageOpenEvent(SavedPageEntry page) {
        this.page = page;
    }
}

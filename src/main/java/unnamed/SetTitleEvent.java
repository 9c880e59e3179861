package unnamed;

/**
 * The main screen's title changes.
 */
public class SetTitleEvent {
    /**
     * The new title text, shown as given.
     */
    public final String title;

    public SetTitleEvent(String title) {
        this.title = title;
    }
}

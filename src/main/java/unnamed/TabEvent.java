package unnamed;

/**
 * Event carrying a {@link FindAction} and its payload.
 */
public class TabEvent {
    /**
     * For UPDATE the payload holds the search text; the other actions ignore it.
     */
    public FindAction action;
    public String payload;

    public TabEvent(FindAction action, String payload) {
        this.action = action;
        this.payload = payload;
    }
}

package unnamed;

/**
 * A tab became the active one.
 */
public class TabSelectedEvent extends BaseEvent {
    public TabSelectedEvent(TabItem tab) {
        // The newly active tab is held by BaseEvent.
        super(tab);
    }
}

package unnamed;

/**
 * A tab was opened.
 */
public class TabOpenedEvent extends BaseEvent {
    public TabOpenedEvent(TabItem tab) {
        // The new tab is held by BaseEvent for subscribers.
        super(tab);
    }
}

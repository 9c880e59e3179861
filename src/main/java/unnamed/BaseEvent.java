package unnamed;

/**
 * A bus event about one tab.
 */
public class BaseEvent {
    public final TabItem tab;

    public BaseEvent(TabItem tab) {
        // The tab the event is about; handlers check it for null.
        this.tab = tab;
    }
}

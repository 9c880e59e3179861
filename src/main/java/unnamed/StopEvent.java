package unnamed;

/**
 * Posted after a tab was removed and destroyed.
 */
public class StopEvent extends BaseEvent {
    public StopEvent(TabItem sender) {
        super(sender);
    }
}

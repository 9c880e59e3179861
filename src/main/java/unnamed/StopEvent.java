package unnamed;

/**
 * Event asking a tab to stop loading.
 */
public class StopEvent extends BaseEvent {
    public StopEvent(TabItem sender) {
        super(sender);
    }
}

package unnamed;

/**
 * Event asking a tab to go home.
 */
public class HomeEvent extends BaseEvent {
    public HomeEvent(TabItem sender) {
        super(sender);
    }
}

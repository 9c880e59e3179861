package unnamed;

/**
 * Posted just before a tab is removed, or before the last tab is reset to a fresh page.
 */
public class HomeEvent extends BaseEvent {
    public HomeEvent(TabItem sender) {
        super(sender);
    }
}

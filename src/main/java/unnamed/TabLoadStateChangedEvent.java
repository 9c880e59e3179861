package unnamed;

/**
 * Posted by a tab when a new resource of its page arrives or its page finishes loading.
 */
public final class TabLoadStateChangedEvent extends BaseEvent {
    public final TabLoadState state;

    public TabLoadStateChangedEvent(TabItem tab, TabLoadState state) {
        // The tab is held by BaseEvent, so subscribers read it there.
        super(tab);
        this.state = state;
    }
}

package unnamed;

/**
 * Event from a tab; hidden is always false here.
 */
public class HiddenEvent extends BaseEvent {
    public final boolean hidden;

    public HiddenEvent(TabItem sender) {
        super(sender);
        this.hidden = false;
    }
}

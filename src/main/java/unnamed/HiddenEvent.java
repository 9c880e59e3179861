package unnamed;

/**
 * A tab's thumbnail changed (posted by setThumbnail); hidden is always false here.
 */
public class HiddenEvent extends BaseEvent {
    public final boolean hidden;

    public HiddenEvent(TabItem sender) {
        super(sender);
        this.hidden = false;
    }
}

/*
 * Event pairing a sender tab with a visible flag.
 */
package unnamed;

public class VisibilityEvent extends BaseEvent {
    public final boolean visible;

    public VisibilityEvent(TabItem sender, boolean visible) {
        super(sender);
        this.visible = visible;
    }
}

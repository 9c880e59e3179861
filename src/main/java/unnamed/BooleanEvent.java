/*
 * Event pairing a sender tab with an immutable enabled flag value.
 */
package unnamed;

public class BooleanEvent extends BaseEvent {
    public final boolean enabled;

    public BooleanEvent(TabItem sender, boolean enabled) {
        super(sender);
        this.enabled = enabled;
    }
}

/*
 * Event carrying a tab sender plus a final boolean recording whether it is active.
 */
package unnamed;

public class ActiveEvent extends BaseEvent {
    public final boolean active;

    public ActiveEvent(TabItem sender, boolean active) {
        super(sender);
        this.active = active;
    }
}

/*
 * Event pairing a sender tab with a name string.
 */
package unnamed;

public class NameEvent extends BaseEvent {
    public final String name;

    public NameEvent(TabItem sender, String name) {
        super(sender);
        this.name = name;
    }
}

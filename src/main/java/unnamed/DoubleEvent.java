/*
 * Event pairing a sender tab with an immutable double value.
 */
package unnamed;

public class DoubleEvent extends BaseEvent {
    public final double value;

    public DoubleEvent(TabItem sender, double value) {
        super(sender);
        this.value = value;
    }
}

/*
 * Event posted on the bus after an IP lookup finishes, whether it succeeded or not.
 */
package unnamed;

public class IpChangedEvent {
    public IpChangedEvent() {
    }
}

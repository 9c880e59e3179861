/*
 * Immutable event object carrying a single boolean flag for subscribers to read.
 */
package unnamed;

public class FlagChangedEvent {

    public final boolean flag;

    public FlagChangedEvent(boolean flag) {
        this.flag = flag;
    }
}

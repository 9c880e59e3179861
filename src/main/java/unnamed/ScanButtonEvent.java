/*
 * Immutable event carrying one boolean; the no-argument form carries false.
 */
package unnamed;

public class ScanButtonEvent {
    public final boolean value;

    public ScanButtonEvent() {
        this(false);
    }

    public ScanButtonEvent(boolean flag) {
        value = flag;
    }
}

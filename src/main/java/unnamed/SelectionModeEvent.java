/*
 * Event telling subscribers to enter or leave selection mode.
 */
package unnamed;

public class SelectionModeEvent {
    final boolean enabled;

    public SelectionModeEvent(boolean enabled) {
        this.enabled = enabled;
    }
}

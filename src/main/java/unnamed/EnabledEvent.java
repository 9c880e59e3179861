/*
 * Event carrying a single enabled flag, fixed at construction.
 */
package unnamed;

public class EnabledEvent {
    public final boolean enabled;

    public EnabledEvent(boolean enabled) {
        this.enabled = enabled;
    }
}

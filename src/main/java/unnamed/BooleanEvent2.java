/*
 * Immutable event carrying one boolean flag, set once at construction.
 */
package unnamed;

public class BooleanEvent2 {
    public final boolean enabled;

    public BooleanEvent2(boolean enabled) {
        this.enabled = enabled;
    }
}

package unnamed;

/**
 * Immutable holder for one boolean fixed at construction.
 */
public class FlagHolder4 {
    public final boolean enabled;

    public FlagHolder4(boolean enabled) {
        this.enabled = enabled;
    }
}

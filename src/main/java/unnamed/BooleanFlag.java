package unnamed;

/**
 * Carrier for a single boolean value.
 */
public class BooleanFlag {
    /**
     * Immutable single boolean value.
     */
    public final boolean value;

    public BooleanFlag(boolean value) {
        this.value = value;
    }
}

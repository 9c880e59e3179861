package unnamed;

/**
 * Immutable pair of an int value and a boolean flag.
 */
public class ValueFlagPair {
    public final boolean flag;
    public final int value;

    public ValueFlagPair(int value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }
}

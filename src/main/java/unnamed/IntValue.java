package unnamed;

/**
 * Holds one immutable int.
 */
public class IntValue {
    public final int value;

    public IntValue(int value) {
        this.value = value;
    }
}

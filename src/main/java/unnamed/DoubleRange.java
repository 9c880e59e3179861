/*
 * Mutable holder for a pair of doubles, first and second.
 */
package unnamed;

public final class DoubleRange {
    public double first;
    public double second;

    private DoubleRange() {
    }

    DoubleRange(byte b) {
        this();
    }
}

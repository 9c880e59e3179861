/*
 * Mutable pair of public ints, both starting at zero.
 */
package unnamed;

public class IntPair2 {
    public int first;
    public int second;

    public IntPair2() {
        first = 0;
        second = 0;
    }
}

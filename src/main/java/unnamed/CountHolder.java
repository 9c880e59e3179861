/*
 * Immutable holder of a single integer count, set at construction.
 */
package unnamed;

public class CountHolder {
    public final int count;

    public CountHolder(int count) {
        this.count = count;
    }
}

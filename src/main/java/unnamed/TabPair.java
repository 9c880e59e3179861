/*
 * Mutable pair of tab items with public fields, both null until set.
 */
package unnamed;

public class TabPair {
    public TabItem first, second;
}

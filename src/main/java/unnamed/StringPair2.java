/*
 * Mutable pair of strings with public fields, both null until set.
 */
package unnamed;

public class StringPair2 {
    public String first, second;
}

/*
 * Mutable triple of strings with public fields, all null until set.
 */
package unnamed;

public class StringTriple {
    public String first, second, third;
}

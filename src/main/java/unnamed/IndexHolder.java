/*
 * Mutable package-private holder for one integer index, starting at zero.
 */
package unnamed;

public class IndexHolder {
    int index;
}

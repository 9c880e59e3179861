/*
 * Two placement values for a bar, TOP and BOTTOM.
 */
package unnamed;

public enum BarPosition {
    TOP,
    BOTTOM
}

/*
 * Selects which margin of a view MarginAnimator animates.
 */
package unnamed;

public enum Edge {
    TOP,
    BOTTOM,
    LEFT,
    RIGHT
}

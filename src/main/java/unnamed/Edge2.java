/*
 * The edge, top or bottom, that EdgeSlidingLayout pins its rectangle to.
 */
package unnamed;

public enum Edge2 {
    TOP, BOTTOM
}

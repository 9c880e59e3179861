/*
 * Sliding directions and modes, including a value that forbids dragging.
 */
package unnamed;

/**
 * @see SlidingMenuDragger#edge
 */
public enum DragEdge {
    UNDEFINED,
    LEFT,
    RIGHT,
    LEFT_RIGHT,
    FORBID_DRAG,
    TOP,
    BOTTOM
}

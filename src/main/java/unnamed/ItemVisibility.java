/*
 * Tells recycleView why a view is recycled; only SCROLLED_OUT_OF_VIEW resets thumbnails.
 */
package unnamed;

public enum ItemVisibility {
    UNKNOWN, SCROLLED_OUT_OF_VIEW
}

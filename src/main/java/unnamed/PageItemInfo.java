/*
 * Per-page record of a pager item with its position, offset and weight.
 */
package unnamed;

final class PageItemInfo {
    Object item;
    int position;
    boolean scrolling;
    float offset;
    float weight;
}

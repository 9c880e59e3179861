/*
 * Event asking for search visibility to change. The one-argument constructor sets animated to
 * true, and BookmarkHistoryEventHandler forwards only visible.
 */
package unnamed;

public class VisibilityChange {
    public final boolean visible;
    public final boolean animated;

    public VisibilityChange(final boolean visible) {
        this(visible, true);
    }
    public VisibilityChange(final boolean visible, final boolean animated) {
        this.visible = visible;
        this.animated = animated;
    }
}

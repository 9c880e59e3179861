/*
 * Bus event carrying a page position. AbstractTabPage posts it when its indicator is clicked, and
 * BookmarkHistoryEventHandler selects that page.
 */
package unnamed;

public class PositionEvent {
    public final int position;

    public PositionEvent(final int position) {
        this.position = position;
    }
}

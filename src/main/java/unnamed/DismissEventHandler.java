/*
 * Bus subscriber that dismisses its BookmarkHistoryFragment on any DismissEvent, such as the one
 * posted by AbstractTabPage.dismissPanel.
 */
package unnamed;

final class DismissEventHandler {
    final BookmarkHistoryFragment fragment;

    private DismissEventHandler(BookmarkHistoryFragment fragment) {
        this.fragment = fragment;
    }

    DismissEventHandler(BookmarkHistoryFragment fragment, byte byte1) {
        this(fragment);
    }

    @Subscribe
    public final void onDismissRequested(final DismissEvent dismissEvent) {
        this.fragment.dismiss();
    }
}

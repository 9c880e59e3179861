/*
 * A bus subscriber tied to one BookmarkHistoryView that forwards events to it. DESTROY lifecycle
 * events release its pages. VisibilityChange shows or hides search. PositionEvent, posted on an
 * AbstractTabPage indicator click, selects a page. ValueFlagPair updates the selected count.
 * FlagHolder4, posted by AbstractTabPage.setSelected, animates the current view.
 */
package unnamed;

import com.opera.android.bookmarkhistory.BookmarkHistoryView;

public final class BookmarkHistoryEventHandler {
    final BookmarkHistoryView historyView;

    private BookmarkHistoryEventHandler(BookmarkHistoryView view) {
        this.historyView = view;
    }

    /**
     * The byte argument is ignored; this only delegates to the private constructor.
     */
    public BookmarkHistoryEventHandler(BookmarkHistoryView view, byte byte1) {
        this(view);
    }

    @Subscribe
    public final void onLifecycleChanged(final LifecycleEvent event) {
        // All other lifecycle states are ignored.
        if (event.state == LifecycleState.DESTROY) {
            BookmarkHistoryView.releasePages(this.historyView);
        }
    }

    @Subscribe
    public final void onVisibilityChanged(final VisibilityChange visibilityChange) {
        // Only the visible flag is passed on; the animated flag of the event is not used here.
        BookmarkHistoryView.setSearchVisibleOf(this.historyView, visibilityChange.visible);
    }

    @Subscribe
    public final void onPositionSelected(final PositionEvent position) {
        this.historyView.selectPage(position.position);
    }

    @Subscribe
    public final void onSearchEvent(final ValueFlagPair pair) {
        BookmarkHistoryView.onSelectedCountChanged(this.historyView, pair.value, pair.flag);
    }

    @Subscribe
    public final void onSelectionChanged(final FlagHolder4 holder) {
        BookmarkHistoryView.animateCurrentView(this.historyView, holder.enabled);
    }
}

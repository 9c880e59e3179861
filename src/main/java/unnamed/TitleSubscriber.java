package unnamed;

import com.opera.android.actionbar.StartPageActionBarView;

/**
 * Renames the start page's bar after the address bar's search engine when the engine changes. The
 * byte argument only picks the constructor.
 */
public final class TitleSubscriber {
    final StartPageActionBarView view;

    /**
     * dummy is ignored; only view is kept.
     */
    public TitleSubscriber(StartPageActionBarView view, byte dummy) {
        this.view = view;
    }

    /**
     * The event's contents are not read; any engine change refreshes the title.
     */
    @Subscribe
    public final void onSearchEngineChanged(SearchEngineChangedEvent event) {
        StartPageActionBarView.refreshTitle(view);
    }
}

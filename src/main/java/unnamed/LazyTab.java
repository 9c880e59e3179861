/*
 * Defers creating a tab's browser view until it is first needed. Until then it holds the page list
 * to restore. getTab creates the view through the owner's fragment, and setTab attaches the owner
 * as the view's callbacks and replays the pending list into it once. load forwards only when a
 * view exists. getPendingRequest returns the held list before the view exists, and a fresh
 * snapshot from the view after that.
 */
package unnamed;

final class LazyTab {
    final BrowserTabItem owner;
    private PageEntryList pendingRequest;
    ProxyBrowserView tab;

    LazyTab(BrowserTabItem owner, PageEntryList request) {
        this.owner = owner;
        // A list with id -1 or no entries is treated as nothing to restore, so getTab later takes
        // the default view path.
        if (request.id() == -1 || request.size() == 0) this.pendingRequest = null;
        else this.pendingRequest = request;
    }

    LazyTab(BrowserTabItem owner, ProxyBrowserView tab) {
        this.owner = owner;
        setTab(tab);
    }

    public final ProxyBrowserView getTab() {
        if (tab == null) {
            if (pendingRequest != null) {
                EngineType defaultType = tab != null
                        ? tab.getEngineType()
                        : owner.fragment.browserType;
                String defaultName;
                if (pendingRequest.size() > 0) {
                    // The title of the entry at the list's current id is passed as the name of the
                    // new view.
                    defaultName = pendingRequest.get(pendingRequest.id()).title();
                    defaultType = EngineType.detect();
                } else {
                    defaultName = null;
                }
                setTab(owner.fragment.createTabView(defaultType, defaultName));
            } else {
                setTab(owner.fragment.getDefaultTabView());
            }
        }
        return tab;
    }

    final void setTab(ProxyBrowserView t) {
        tab = t;
        tab.viewCallbacks = owner;
        if (pendingRequest != null) {
            // Passes false as the second argument to restoreParts.
            tab.restoreParts(pendingRequest, false);
            // Clearing here means the pending list is restored into only the first view set; later
            // setTab calls restore nothing.
            pendingRequest = null;
        }
    }

    public final void load(
            LoadCallback callback, LoadType type, int flags, LoadListener2 listener2) {
        // Without a view, nothing loads and the callback immediately receives null, synchronously
        // within this call.
        if (tab != null) {
            BrowserTabItem.loadDeferredTask(owner, callback, type, flags, listener2);
        } else if (callback != null) {
            callback.onResult(null);
        }
    }

    public final PageEntryList getPendingRequest() {
        return tab == null ? pendingRequest : tab.snapshotParts();
    }
}

/*
 * Listener on a browser tab that collects title, foreground state, media state and a fullscreen
 * request into fields. It replays them onto the owning tab item once
 * BrowserTabItem.commitPendingTab(owner) returns true. Every dialog, permission and error callback
 * first calls flushPending and then forwards to the owner, so the owner holds current state before
 * showing anything. The plain setters only record values. Several callbacks do nothing, and URL
 * overriding and context menus always return false.
 */
package unnamed;

import com.opera.android.op.WebMediaPlayState;

final class TabSyncListener implements BrowserTabListener {
    final BrowserTabItem owner;
    /**
     * Set by setForeground; flushPending passes it to owner.setLoading.
     */
    boolean suspended;
    /**
     * Set once enterFullscreen is seen; flushPending then calls owner.enterFullscreen each time a
     * commit succeeds.
     */
    boolean finished;
    String title;
    String baseUrl;
    WebMediaPlayState mediaState;

    TabSyncListener(BrowserTabItem owner) {
        this.owner = owner;
        this.title = "";
        // Seeded from the owner's original URL and later replaced by setLastUrl.
        this.baseUrl = owner.getOriginalUrl();
        this.mediaState = WebMediaPlayState.MediaInactive;
    }

    @Override
    public final void openNewTab(BrowserTab tab, boolean changed) {
    }

    @Override
    public final void enterFullscreen() {
        finished = true;
    }

    @Override
    public final void showJsConfirm(StringCallback callback, boolean reload, String url,
                                     String message) {
        flushPending();
        owner.showJsConfirm(callback, reload, url, message);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(String url, boolean noReferrer, boolean newTab) {
        return false;
    }

    @Override
    public final boolean showContextMenu(MenuAnchor menuAnchor) {
        return false;
    }

    @Override
    public final void onNewResource() {
    }

    @Override
    public final void onStateChangedCompat(int errorCode, String failingUrl, String description,
                                  String message, boolean showErrorPage, boolean canSuggest) {
        flushPending();
        owner.onStateChangedCompat(errorCode, failingUrl, description, message, showErrorPage, canSuggest);
    }

    @Override
    public final void setEnabledState(boolean navigated) {
    }

    @Override
    public final void showJsAlert(StringCallback callback, boolean fromEvent, String message,
                              String url) {
        flushPending();
        owner.showJsAlert(callback, fromEvent, message, url);
    }

    @Override
    public final void showJsBeforeUnload(StringCallback callback, boolean fromEvent, String message,
                                boolean mainFrame) {
        flushPending();
        owner.showJsBeforeUnload(callback, fromEvent, message, mainFrame);
    }

    @Override
    public final void chooseFile(String accept, String action, FileChooserListener listener) {
    }

    @Override
    public final void onLayoutChanged() {
    }

    @Override
    public final void onDetach() {
    }

    @Override
    public final void onPause() {
        // getTab creates the browser view if it does not exist yet, so this call can build a view.
        owner.lazyTab.getTab().pageUpdater.flush();
    }

    @Override
    public final void showJsPrompt(StringCallback callback, boolean fromEvent,
                               String message, String url, String defaultPrompt) {
        flushPending();
        owner.showJsPrompt(callback, fromEvent, message, url, defaultPrompt);
    }

    @Override
    public final void showDialog(DialogProvider dialogProvider) {
        flushPending();
        owner.showDialog(dialogProvider);
    }

    @Override
    public final void requestPermission(PermissionType type, String id, PermissionCallback callback) {
        flushPending();
        owner.requestPermission(type, id, callback);
    }

    @Override
    public final void setLoading(boolean suspended) {
        // if suspension lifted, flush pending properties
        if (!suspended) {
            flushPending();
        }
        // Only a change is propagated. For example, with owner.loaded false, setLoading(true)
        // stores true and calls setLoadingState(true), while a repeated setLoading(true) does
        // nothing.
        if (suspended != owner.loaded) {
            owner.setLoadingState(owner.loaded = suspended);
        }
    }

    @Override
    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public final void setLastUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public final void setMediaPlayState(WebMediaPlayState mediaState) {
        this.mediaState = mediaState;
    }

    @Override
    public final void setForeground(boolean suspended) {
        this.suspended = suspended;
    }

    @Override
    public final void onProgressChanged(double zoom) {
        // The double received here is stored as the owner's zoom level and posted as a zoom event.
        owner.zoomLevel = zoom;
        owner.postZoomEvent(zoom);
    }

    @Override
    public final TabItem getTabItem() {
        return owner;
    }

    private void flushPending() {
        // Nothing is replayed unless the commit returns true; otherwise the buffered values stay
        // for the next flush.
        if (BrowserTabItem.commitPendingTab(owner)) {
            owner.setTitle(title);
            owner.setLoading(suspended);
            owner.setMediaPlayState(mediaState);
            // Replay order is title, loading state, media state, then a close event, and
            // fullscreen comes last.
            owner.postCloseEvent();
            if (finished) {
                owner.enterFullscreen();
            }
        }
    }
}

package unnamed;

import com.opera.android.op.WebMediaPlayState;

/**
 * Keeps title, suspended flag, media state and finished flag from the browser tab and copies them
 * to the owner only when the owner is ready.
 */
final class TabSyncListener implements BrowserTabListener {
    final Tab owner;
    boolean suspended;
    boolean finished;
    String title;
    String baseUrl;
    WebMediaPlayState mediaState;

    TabSyncListener(Tab owner) {
        this.owner = owner;
        this.title = "";
        // Starts from the owner's base URL; the title starts empty, not null.
        this.baseUrl = owner.baseUrl;
        this.mediaState = WebMediaPlayState.MediaInactive;
    }

    @Override
    public final void onTabChanged(BrowserTab tab, boolean changed) {
    }

    @Override
    public final void onFinished() {
        finished = true;
    }

    @Override
    public final void onBeforeUnload(StringCallback callback, boolean reload, String url,
                                     String message) {
        // Pending state is copied to the owner before every dialog or error so the owner shows
        // current values.
        flushPending();
        owner.onBeforeUnload(callback, reload, url, message);
    }

    @Override
    public final boolean onOpenUrl(String url, boolean noReferrer, boolean newTab) {
        // Returns false, so the URL is never handled here.
        return false;
    }

    @Override
    public final boolean onContextMenu(MenuAnchor menuAnchor) {
        return false;
    }

    @Override
    public final void onLoadStarted() {
    }

    @Override
    public final void onLoadError(int errorCode, String failingUrl, String description,
                                  String message, boolean showErrorPage, boolean canSuggest) {
        flushPending();
        owner.onLoadError(errorCode, failingUrl, description, message, showErrorPage, canSuggest);
    }

    @Override
    public final void onPrerendering(boolean navigated) {
    }

    @Override
    public final void onAlert(StringCallback callback, boolean fromEvent, String message,
                              String url) {
        flushPending();
        owner.onAlert(callback, fromEvent, message, url);
    }

    @Override
    public final void onConfirm(StringCallback callback, boolean fromEvent, String message,
                                boolean mainFrame) {
        flushPending();
        owner.onConfirm(callback, fromEvent, message, mainFrame);
    }

    @Override
    public final void onFileChooser(String accept, String action, FileChooserListener listener) {
    }

    @Override
    public final void onAttached() {
    }

    @Override
    public final void onDetached() {
    }

    @Override
    public final void onReleased() {
        // Tells the owner's view factory to flush once this tab is released.
        owner.viewFactory.flush();
    }

    @Override
    public final void onPrompt(StringCallback callback, boolean fromEvent,
                               String message, String url, String defaultPrompt) {
        flushPending();
        owner.onPrompt(callback, fromEvent, message, url, defaultPrompt);
    }

    @Override
    public final void onDialog(DialogProvider dialogProvider) {
        flushPending();
        owner.onDialog(dialogProvider);
    }

    @Override
    public final void onPermissionRequest(PermissionType type, String id, PermissionCallback callback) {
        flushPending();
        owner.onPermissionRequest(type, id, callback);
    }

    @Override
    public final void onSuspendedChanged(boolean suspended) {
        // if suspension lifted, flush pending properties
        if (!suspended) {
            flushPending();
        }
        // Notifies only on a real change, so a repeated value gives no second event.
        if (suspended != owner.suspended) {
            owner.suspended = suspended;
            Tab.onSuspendedChanged(owner, suspended);
        }
    }

    @Override
    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public final void setMediaState(WebMediaPlayState mediaState) {
        this.mediaState = mediaState;
    }

    @Override
    public final void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    @Override
    public final void onZoomChanged(double zoom) {
        // Zoom goes to the owner at once, not through the flush.
        owner.zoom = zoom;
        Tab.applyZoom(owner, zoom);
    }

    @Override
    public final TabItem getTabItem() {
        return owner;
    }

    /**
     * Does nothing until the owner is ready, so values keep until a later flush. The finished flag
     * is only ever set on the owner, never cleared.
     */
    private void flushPending() {
        if (Tab.isReady(owner)) {
            owner.setTitle(title);
            owner.setSuspended(suspended);
            owner.setMediaState(mediaState);
            owner.notifyChanged();
            if (finished) {
                owner.finished = true;
            }
        }
    }
}

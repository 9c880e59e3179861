/*
 * Adapts one BrowserView to its tab group, a ProxyBrowserView whose parts list holds several
 * WebTabs and which marks one as currentPart (active), one as forwardPart (pending) and one as
 * preloadPart (selected). Engine callbacks arrive through the PluginStateListener methods and are
 * routed by that role. They are forwarded to tabGroup.viewCallbacks when active, queued in
 * pendingActions with a tryRestorePreloadedPart call when pending, and otherwise cancelled or
 * dropped. History lives in the live view or, after closeTab(true), in the cachedHistory snapshot
 * that attachWebView restores. navigationIds mirrors the live entry indices so onStateChanged can
 * spot new navigations.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import com.opera.android.op.WebMediaPlayState;
import com.opera.android.settings.SettingsManager;
import com.opera.base.ThreadUtils;

import java.util.ArrayList;

public final class WebTab implements PluginStateListener {
    /**
     * Bumped once per construction to give each WebTab the next id, starting at 1; the increment
     * takes no lock.
     */
    private static int instanceCounter;
    public boolean isSpecialUrl;
    final ProxyBrowserView tabGroup;
    BottomPaddedFrameLayout pageContainer;
    /**
     * Null until queueAction first runs; holds calls deferred while this tab is the pending part,
     * in arrival order.
     */
    ArrayList pendingActions;
    BrowserView webView;
    public boolean isHidden;
    /**
     * Entry indices of the live history in list order, captured by cacheHistoryIds and cleared
     * when the view is destroyed; onStateChanged uses it to detect an index it has not seen.
     */
    private final ArrayList navigationIds;
    /**
     * Guards applyNightModeIfNeeded so the page is reported once; onStop and closeTab clear it so
     * the next load reports again.
     */
    private boolean isStatusReported;
    /**
     * True once a bridge has been added to the current view; closeTab clears it so a new view gets
     * a fresh bridge.
     */
    private boolean isCallbackRegistered;
    boolean isClosed;
    boolean isLoaded;
    boolean needsReload;
    String lastUrl;
    WebMediaPlayState mediaPlayState;
    private JsBridge operaCallback;
    double progress;
    String pendingLoadTitle;
    String pendingLoadUrl;
    String iconUrl;
    String referrer;
    String title;
    String url;
    /**
     * Index of the current history entry, packed by makeUniqueId when state is forwarded.
     */
    int navigationIndex;
    /**
     * Non-null means history is held as a snapshot rather than in a live view; canGoBack,
     * getCurrentUrl, getHistory and navigateRelative read it first.
     */
    PageEntryList cachedHistory;
    boolean isUserGesture;
    boolean nightMode;
    boolean isDetached;
    boolean isLoading;
    boolean renderProcessGone;
    boolean suspended;
    /**
     * Per-instance value from instanceCounter, placed in the high bits by makeUniqueId.
     */
    final int id;

    static {
        WebTab.instanceCounter = 0;
    }

    public WebTab(final ProxyBrowserView browserView) {
        this(browserView, null);
    }

    public WebTab(final ProxyBrowserView tabGroup, final String s) {
        this.navigationIds = new ArrayList();
        this.pendingActions = null;
        this.pendingLoadUrl = null;
        this.pendingLoadTitle = null;
        this.isCallbackRegistered = false;
        this.isStatusReported = false;
        this.progress = 0.0;
        this.isLoaded = false;
        this.operaCallback = null;
        this.id = ++WebTab.instanceCounter;
        this.tabGroup = tabGroup;
        // setUrl is used rather than assigning url, so isSpecialUrl is computed for the initial
        // address as well.
        this.setUrl(s);
    }

    private void queueAction(final Runnable runnable) {
        if (this.pendingActions == null) {
            this.pendingActions = new ArrayList();
        }
        this.pendingActions.add(runnable);
    }

    /**
     * Rebuilds the list from scratch, so no index from an earlier capture survives.
     */
    private void cacheHistoryIds(final PageEntryList list) {
        this.navigationIds.clear();
        for (int size = list.size(), i = 0; i < size; ++i) {
            this.navigationIds.add(list.get(i).index());
        }
    }

    /**
     * With force true a new bridge replaces any existing one; with false it registers only when
     * none is registered yet. Without a view nothing happens. The old bridge's pending work is
     * cancelled before replacement, and the new bridge is exposed to page scripts as
     * OperaCallback.
     */
    private void registerCallback(final boolean b) {
        if ((b || !this.isCallbackRegistered) && this.webView != null) {
            if (this.operaCallback != null) {
                this.operaCallback.cancelPending();
            }
            this.operaCallback = new JsBridge(this, (byte) 0);
            this.webView.addJavascriptInterface(this.operaCallback, "OperaCallback");
            this.isCallbackRegistered = true;
        }
    }

    private void releaseCachedHistory() {
        // A PluginFragmentHost snapshot is told onHostReady before the reference is dropped, as
        // restoreHistory does on that path.
        if (this.cachedHistory instanceof PluginFragmentHost) {
            ((PluginFragmentHost) this.cachedHistory).onHostReady();
        }
        this.cachedHistory = null;
    }

    // Reports the page once per load, then refreshes night mode.
    private void applyNightModeIfNeeded() {
        // Only views that also implement TextResultCallback are reported; with an empty url the
        // view's own current URL is sent instead.
        if (this.webView instanceof TextResultCallback && !this.isStatusReported) {
            this.isStatusReported = true;
            final String currentUrl = TextUtils.isEmpty((CharSequence) this.url) ? this.webView.getCurrentUrl() : this.url;
            UserJsInjector.getInstance().request((TextResultCallback) this.webView, currentUrl);
            this.refreshNightMode();
        }
    }

    final int makeUniqueId(int n) {
        // Packs the tab id into the top 8 bits and the index modulo 256 into the low bits: id 2
        // with index 300 gives (2 << 24) + 44 = 33554476, keeping different tabs' values apart.
        return (this.id << 24) + n % 256;
    }

    /**
     * Distance between two tabs' positions in parts, or -1 if the other tab is absent. If this tab
     * is absent it is placed just after currentPart: with parts [A, B, C] and B current, n is 2,
     * and A at 0 gives 2.
     */
    final int indexDistance(final WebTab webTab) {
        final int index = this.tabGroup.parts.indexOf(webTab);
        if (index < 0) {
            return -1;
        }
        int n;
        if ((n = this.tabGroup.parts.indexOf(this)) < 0) {
            n = this.tabGroup.parts.indexOf(this.tabGroup.currentPart) + 1;
        }
        return Math.abs(index - n);
    }

    final void flushPendingLoad() {
        // Preloads the saved address once the strip conditions hold, then clears it so it is not
        // preloaded twice; a null or empty pending URL does nothing.
        if (this.shouldShowInTabStrip() && !TextUtils.isEmpty((CharSequence) this.pendingLoadUrl)) {
            this.tabGroup.preloadUrl(this.pendingLoadUrl, this.pendingLoadTitle);
            this.pendingLoadUrl = null;
            this.pendingLoadTitle = null;
        }
    }

    @Override
    public final void onProgressChanged(final double progress) {
        this.progress = progress;
        final ProxyBrowserView tabGroup = this.tabGroup;
        final String url = this.url;
        // Night-mode reporting starts at 20% progress and is skipped for file URLs and closed
        // tabs; with an empty url the live view's URL is checked, which needs a view.
        if (!URLUtil.isFileUrl(TextUtils.isEmpty((CharSequence) url) ? this.webView.getCurrentUrl() : url) && !this.isClosed && progress >= 0.2) {
            this.applyNightModeIfNeeded();
        }
        // A pending tab is promoted at 50% progress or once a second has passed since
        // loadStartTime, e.g. 0.3 after 1200 ms, unless it is detached or the group is animating
        // to history.
        if (this.isPendingTab() && !this.isDetached && !tabGroup.animatingToHistory && (progress >= 0.5 || System.currentTimeMillis() - tabGroup.loadStartTime >= 1000L)) {
            tabGroup.tryRestorePreloadedPart(true);
        }
        // Progress is forwarded whatever this tab's role.
        tabGroup.viewCallbacks.onProgressChanged(progress);
    }

    @Override
    public final void openNewTab(final BrowserTab browserTab, final boolean b) {
        // The engine's new tab gets its own WebTab and listener first; when this tab is neither
        // pending nor active the request goes no further.
        final WebTab newTab = new WebTab(this.tabGroup);
        newTab.attachWebView((BrowserView) browserTab);
        if (this.isPendingTab()) {
            this.queueAction(new DeferredOpenPage(this, browserTab, newTab, b));
            this.tabGroup.tryRestorePreloadedPart(false);
        } else if (this.isActiveTab()) {
            this.tabGroup.viewCallbacks.openNewTab(new ProxyBrowserView(this.tabGroup.container, (BrowserView) browserTab), b);
        }
    }

    @Override
    public final void showDialog(final DialogProvider dialogProvider) {
        if (this.isPendingTab()) {
            this.queueAction(new DeferredStop(this, dialogProvider));
            this.tabGroup.tryRestorePreloadedPart(false);
        } else if (this.isActiveTab()) {
            this.tabGroup.viewCallbacks.showDialog(dialogProvider);
        } else {
            // A dialog that will not be shown is released so the provider can free what it holds.
            dialogProvider.release();
        }
    }

    public final void close() {
        // Destroys the view without saving history and drops any snapshot; isClosed also stops
        // night-mode reporting in onProgressChanged.
        this.isClosed = true;
        if (this.webView != null) {
            this.closeTab(false);
        }
        if (this.hasHistory()) {
            this.releaseCachedHistory();
        }
    }

    public final void closeTab(final boolean saveHistory) {
        if (this.webView != null) {
            // A snapshot is taken only when none is cached, so an earlier one is kept rather than
            // overwritten.
            if (saveHistory && !this.hasHistory()) {
                this.setCachedHistory(this.webView.getStateSnapshot());
            }
            if (this.operaCallback != null) {
                this.operaCallback.cancelPending();
            }
            // The bridge's work was cancelled first, and the reset flags below mean a later
            // attachWebView registers a new bridge and reports the page again.
            this.webView.destroy();
            this.webView = null;
            this.isStatusReported = false;
            ProxyBrowserView.backgroundParts.remove(this);
            this.navigationIds.clear();
            this.isCallbackRegistered = false;
            this.isStatusReported = false;
        }
    }

    final void setCachedHistory(final PageEntryList cachedHistory) {
        // Adopts a non-empty snapshot and copies its current entry (at id()) into the tab: title()
        // becomes url and label() becomes title. A null or empty list just clears the cache.
        if (cachedHistory != null && cachedHistory.size() > 0) {
            final PageEntry value = cachedHistory.get(cachedHistory.id());
            this.setUrl(value.title());
            this.title = value.label();
            this.cachedHistory = cachedHistory;
            return;
        }
        this.cachedHistory = null;
    }

    final void restoreHistory(final PageEntryList list, final boolean b) {
        // Ignored unless the list has entries and a current index of 0 or more; needs a live view.
        if (list != null && list.size() > 0 && list.id() >= 0) {
            final PageEntry value = list.get(list.id());
            this.setUrl(value.title());
            this.title = value.label();
            PageEntryList pageEntryList2;
            // A PluginFragmentHost is loaded with setStateSnapshot and then told onHostReady;
            // other lists go through restoreParts with the given flag. Both paths read the view's
            // history back, so navigationIndex and navigationIds match what the view now holds.
            if (list instanceof PluginFragmentHost) {
                final PluginFragmentHost pluginFragmentHost = (PluginFragmentHost) list;
                this.webView.setStateSnapshot(pluginFragmentHost);
                final PageEntryList pageEntryList = pageEntryList2 = this.webView.snapshotParts();
                this.navigationIndex = pageEntryList.get(pageEntryList.id()).index();
                final BrowserTabListener viewCallbacks = this.tabGroup.viewCallbacks;
                new WrappedPageList(this, pageEntryList);
                pluginFragmentHost.onHostReady();
            } else {
                this.webView.restoreParts(list, b);
                final PageEntryList pageEntryList3 = pageEntryList2 = this.webView.snapshotParts();
                this.navigationIndex = pageEntryList3.get(pageEntryList3.id()).index();
            }
            this.cacheHistoryIds(pageEntryList2);
            // needsReload is set and the bridge is re-registered by force, because the view's page
            // state was replaced.
            this.needsReload = true;
            this.registerCallback(true);
        }
    }

    final void reloadHistory() {
        if (this.hasHistory()) {
            // Restore must come before releaseCachedHistory, which nulls the field this call
            // reads.
            this.restoreHistory(this.cachedHistory, false);
            this.releaseCachedHistory();
        }
    }

    final void setVisible(final boolean b) {
        if (this.webView != null) {
            this.webView.setVisible(b);
        }
    }

    final boolean hasHistory() {
        return this.cachedHistory != null;
    }

    public final boolean isSuspended() {
        return this.suspended;
    }

    /** A suspended part (a background tab's, trimmed for memory) keeps its web view backgrounded. */
    public final void setSuspended(final boolean suspended) {
        this.suspended = suspended;
        this.setBackgrounded(suspended);
    }

    /** While the page takes the touches itself, the container's swipe navigation keeps out. */
    final void setTouchActive(final boolean active) {
        this.tabGroup.webView.setInputEnabled(!active);
    }

    final void setBackgrounded(final boolean b) {
        if (this.webView != null) {
            this.webView.setBackgrounded(b);
        }
    }

    public final void attachWebView(final BrowserView webView) {
        // The view is stored first because registerCallback and reloadHistory both use it; any
        // cached snapshot is then moved into the new view and dropped.
        this.webView = webView;
        this.webView.setListener(this);
        this.registerCallback(false);
        this.reloadHistory();
    }

    public final PageEntryList getHistory() {
        // Null only with neither view nor snapshot; the snapshot wins when both exist.
        if (this.webView == null && this.cachedHistory == null) {
            return null;
        }
        return new WrappedPageList(this, this.hasHistory() ? this.cachedHistory : this.webView.snapshotParts());
    }

    public final View getView() {
        return this.webView.getContentView();
    }

    final boolean shouldShowInTabStrip() {
        // True only when preloading is on, this is the current part, the current part is last in
        // parts, and there is neither a forward nor a preload part.
        return this.tabGroup.preloadEnabled && this.isActiveTab() && this.tabGroup.parts.indexOf(this.tabGroup.currentPart) == this.tabGroup.parts
                .size() - 1 && this.tabGroup.forwardPart == null && this.tabGroup.preloadPart == null;
    }

    @Override
    public final void onNewResource() {
        this.tabGroup.viewCallbacks.onNewResource();
    }

    @Override
    public final void setMediaPlayState(final WebMediaPlayState mediaPlayState) {
        // Stored whatever the role, but forwarded only while active.
        this.mediaPlayState = mediaPlayState;
        if (this.isActiveTab()) {
            this.tabGroup.viewCallbacks.setMediaPlayState(mediaPlayState);
        }
    }

    final void setNightMode(final boolean nightMode) {
        // Only a real change on a live view takes effect; with no view the field keeps its old
        // value, so a later identical call still applies.
        if (this.nightMode != nightMode) {
            if (this.webView != null) {
                this.nightMode = nightMode;
                if (nightMode && this.isSpecialUrl) {
                    this.attachContainer();
                }
                // The container's tag records the mode as a Boolean; attachContainer leaves a view
                // in a parent tagged true.
                this.getContainer().setTag((Object) this.nightMode);
                this.webView.setNightMode(this.nightMode);
                if (this.nightMode) {
                    SettingsManager.getInstance().getBoolean("night_mode");
                    this.refreshNightMode();
                    this.flushPendingLoad();
                }
            }
        }
    }

    final void refreshNightMode() {
        if (this.webView != null) {
            SettingsManager.getInstance().getBoolean("night_mode");
            final BrowserView host = this.webView;
        }
    }

    @Override
    public final void setLastUrl(final String s) {
        // Stored both as lastUrl and, through setUrl, as url; only the active or pending tab
        // passes it on, and only when viewCallbacks is set.
        this.lastUrl = s;
        this.setUrl(s);
        if ((this.isActiveTab() || this.isPendingTab()) && this.tabGroup.viewCallbacks != null) {
            this.tabGroup.viewCallbacks.setLastUrl(s);
        }
    }

    final void setHidden(final boolean isHidden) {
        // Flushes the group's page updater only on an actual change, and only for the selected
        // tab.
        if (this.isHidden != isHidden) {
            this.isHidden = isHidden;
            if (this.isSelectedTab()) {
                this.tabGroup.pageUpdater.flush();
            }
        }
    }

    public final boolean canGoBack() {
        // With a snapshot, going back needs a current index above 0; otherwise the live view
        // decides, so one of the two must exist.
        return (this.cachedHistory != null) ? (this.cachedHistory.id() > 0) : this.webView.canGoBack();
    }

    public final boolean isActiveTab() {
        // Roles are identity comparisons against the group's currentPart, forwardPart and
        // preloadPart fields.
        return this.tabGroup.currentPart == this;
    }

    public final boolean isPendingTab() {
        return this.tabGroup.forwardPart == this;
    }

    public final boolean isSelectedTab() {
        return this.tabGroup.preloadPart == this;
    }

    public final boolean shouldOverrideLoad(final String s) {
        // A special-URL tab refuses any other address, and a normal tab refuses UI URLs. Otherwise
        // it is true when remote debugging is on, no reload is pending, the address equals url, it
        // is an about: or internal URL, or the live view has no history.
        if ((this.isSpecialUrl && !s.equals(this.url)) || (UrlEncoder.isOperaUiUrl(s) && !this.isSpecialUrl)) {
            return false;
        }
        return ProxyBrowserView.remoteDebuggingEnabled || !this.needsReload || s.equals(this.url) || URLUtil.isAboutUrl(s) || BrowserUrls.isInternalUrl(s) || (this.webView != null && this.webView.isHistoryEmpty());
    }

    public final String getCurrentUrl() {
        // The snapshot's current entry wins over url; a negative index falls back to url.
        if (this.cachedHistory != null) {
            final int id = this.cachedHistory.id();
            if (id >= 0) {
                return this.cachedHistory.get(id).title();
            }
        }
        return this.url;
    }

    public final void navigateRelative(int targetIndex) {
        // Snapshot path: the offset is added to the current index and clamped, e.g. size 5 at
        // index 3 with -5 gives 0 and with +4 gives 4, and the list is wrapped in an
        // OffsetPageList reporting that index. Offset 0 or an empty list leaves it unwrapped.
        if (cachedHistory != null) {
            if (targetIndex != 0) {
                PageEntryList list = cachedHistory;
                final int n2 = list.size();
                if (n2 != 0) {
                    targetIndex += list.id();
                    if (targetIndex < 0) {
                        targetIndex = 0;
                    } else if (targetIndex >= n2) {
                        targetIndex = n2 - 1;
                    }
                    cachedHistory = new OffsetPageList(this, n2, targetIndex, list);
                }
            }
            // Without a view the group is asked to attach one and the content goes into the
            // container; with a view the snapshot is restored at once.
            if (webView == null) {
                tabGroup.attachPartView(this, false);
                attachContainer();
                return;
            }
            reloadHistory();
            return;
        }
        // Live path, which needs a view: a nonzero offset moves through history, while offset 0 on
        // a special URL re-attaches the container, reloads in place with goToOffset(0) and marks
        // needsReload.
        if (targetIndex != 0) {
            webView.goToOffset(targetIndex);
        } else if (isSpecialUrl) {
            attachContainer();
            webView.goToOffset(targetIndex);
            needsReload = true;
        }
        // Toolbar state is refreshed only on the live path.
        tabGroup.updateToolbarState();
    }

    @Override
    public final void showJsAlert(StringCallback callback, boolean isUserInitiated, String url, String title) {
        // Routing shared by the dialog callbacks below: a pending tab queues the call and asks the
        // group to restore its preloaded part, the active tab forwards it, and any other tab
        // cancels it so the callback is still answered.
        if (isPendingTab()) {
            queueAction(new NavigationRunnable(this, callback, isUserInitiated, url, title));
            tabGroup.tryRestorePreloadedPart(false);
            return;
        }
        if (isActiveTab()) {
            tabGroup.viewCallbacks.showJsAlert(callback, isUserInitiated, url, title);
            return;
        }
        callback.onCancel();
    }

    @Override
    public final void showJsPrompt(StringCallback callback, boolean isUserInitiated, String url, String title, String referrer) {
        // Same routing as showJsAlert, carrying the extra referrer value.
        if (isPendingTab()) {
            queueAction(new NavigationWithReferrerRunnable(this, callback, isUserInitiated, url, title, referrer));
            tabGroup.tryRestorePreloadedPart(false);
            return;
        }
        if (isActiveTab()) {
            tabGroup.viewCallbacks.showJsPrompt(callback, isUserInitiated, url, title, referrer);
            return;
        }
        callback.onCancel();
    }

    @Override
    public final void showJsConfirm(StringCallback callback, boolean isUserInitiated, String url, String title) {
        // Same routing, deferred through DeferredNavigate.
        if (isPendingTab()) {
            queueAction(new DeferredNavigate(this, callback, isUserInitiated, url, title));
            tabGroup.tryRestorePreloadedPart(false);
        } else if (isActiveTab()) {
            tabGroup.viewCallbacks.showJsConfirm(callback, isUserInitiated, url, title);
        } else {
            callback.onCancel();
        }
    }

    @Override
    public final void showJsBeforeUnload(StringCallback callback, boolean isUserInitiated, String title, boolean flag) {
        // Same routing, deferred through DeferredNavigateFlag.
        if (isPendingTab()) {
            queueAction(new DeferredNavigateFlag(this, callback, isUserInitiated, title, flag));
            tabGroup.tryRestorePreloadedPart(false);
        } else if (isActiveTab()) {
            tabGroup.viewCallbacks.showJsBeforeUnload(callback, isUserInitiated, title, flag);
        } else {
            callback.onCancel();
        }
    }

    @Override
    public final void requestPermission(PermissionType type, String origin, PermissionCallback callback) {
        // Same routing; a permission asked from a tab in no role is cancelled.
        if (isPendingTab()) {
            queueAction(new DeferredRequest(this, type, origin, callback));
            tabGroup.tryRestorePreloadedPart(false);
        } else if (isActiveTab()) {
            tabGroup.viewCallbacks.requestPermission(type, origin, callback);
        } else {
            callback.onCancel();
        }
    }

    @Override
    public final void chooseFile(String mimeType, String value, FileChooserListener callback) {
        if (isPendingTab()) {
            queueAction(new DeferredSave(this, mimeType, value, callback));
            tabGroup.tryRestorePreloadedPart(false);
        } else if (isActiveTab()) {
            tabGroup.viewCallbacks.chooseFile(mimeType, value, callback);
        } else {
            // A file chooser that cannot be shown reports no selection through onResult(false,
            // null).
            callback.onResult(false, null);
        }
    }

    @Override
    public final void setEnabledState(boolean enabled) {
        // Same routing, except that a tab in no role drops the call.
        if (isPendingTab()) {
            queueAction(new DeferredSetEnabled(this, enabled));
            tabGroup.tryRestorePreloadedPart(false);
        } else if (isActiveTab()) {
            tabGroup.viewCallbacks.setEnabledState(enabled);
        }
    }

    @Override
    public final void enterFullscreen() {
        // Set on every call. While it stays set, onStateChanged ignores updates for the selected
        // tab; setForeground(true) clears it. The selected tab finishes on the UI thread through
        // DeferredFullscreenOn.
        renderProcessGone = true;
        if (isSelectedTab()) {
            ThreadUtils.runOnUiThread(new DeferredFullscreenOn(this));
        } else if (isActiveTab()) {
            tabGroup.viewCallbacks.enterFullscreen();
        }
    }

    @Override
    public final void setForeground(boolean foreground) {
        // setHidden receives the foreground flag as given.
        setHidden(foreground);
        if (foreground) {
            // A true call starts afresh: progress goes back to 0 and renderProcessGone is cleared.
            progress = 0.0;
            renderProcessGone = false;
        } else {
            // A false call resets the group's navigation flags and saves the ad filter's block
            // count under ad_filter_count.
            tabGroup.offsetNavigated = false;
            tabGroup.loadPending = false;
            tabGroup.forwardNavigated = false;
            AdFilter filterManager = AdFilter.getInstance();
            SettingsManager.getInstance().setInt("ad_filter_count", filterManager.blockCount);
        }
        // A pending tab asks for promotion when false and forwards when true; the active tab
        // forwards only while there is no forward part.
        if (isPendingTab()) {
            if (!foreground) {
                tabGroup.tryRestorePreloadedPart(false);
            } else {
                tabGroup.viewCallbacks.setForeground(true);
            }
            return;
        }
        if (isActiveTab()) {
            if (tabGroup.forwardPart == null) {
                tabGroup.viewCallbacks.setForeground(foreground);
            }
            return;
        }
        if (!foreground && !isActiveTab()) {
            // A finished tab in no role runs a script telling the page's __opera__preload object,
            // if present, that it loaded in the background; a selected tab whose callbacks are a
            // TabItem also shows the preload toast and posts a ReloadEvent.
            reportResult("if('__opera__preload' in window){ __opera__preload.onPageLoadedInBackground();}");
            if (isSelectedTab() && tabGroup.viewCallbacks instanceof TabItem) {
                tabGroup.showPreloadToastIfNeeded();
                EventBus.post(new ReloadEvent((TabItem) tabGroup.viewCallbacks));
            }
        }
    }

    @Override
    public final boolean showContextMenu(MenuAnchor anchor) {
        // A pending tab is promoted before the role check unless the group is animating to
        // history; the menu is shown only if this tab is active afterwards, otherwise false.
        if (isPendingTab() && !tabGroup.animatingToHistory) {
            tabGroup.promotePreloadedPart(tabGroup.forwardPart);
        }
        return isActiveTab() ? tabGroup.viewCallbacks.showContextMenu(anchor) : false;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(String url, boolean userGesture, boolean redirect) {
        // True stops the engine loading url itself. In order: a suspended group clears that
        // one-shot flag and allows the load; a Webview-engine group animating to history blocks
        // it; the selected tab loads freely; a tab in no role is blocked; then the view callbacks
        // may veto.
        boolean override = false;
        if (tabGroup.suspended) {
            tabGroup.suspended = false;
        } else if (tabGroup.animatingToHistory && tabGroup.getEngineType() == EngineType.Webview) {
            override = true;
        } else if (!isSelectedTab()) {
            if (!isActiveTab() && !isPendingTab()) {
                override = true;
            } else if (tabGroup.viewCallbacks.shouldOverrideUrlLoading(url, userGesture, redirect)) {
                override = true;
            } else if (userGesture && !redirect) {
                tabGroup.loadPending = true;
                if (shouldOverrideLoad(url) && (tabGroup.preloadPart == null || !UrlEncoder.isSameIgnoringScheme(url, tabGroup.preloadPart.referrer))) {
                    tabGroup.cancelPreload(false);
                } else {
                    ThreadUtils.runOnUiThread(new UiLinkNavigation(this, url));
                    tabGroup.paused = false;
                    override = true;
                }
            }
        }
        return override;
    }

    @Override
    public final void setTitle(String title) {
        // A null title always passes this check; a pending tab queues the update without asking
        // for promotion, unlike the dialog callbacks.
        if (title == null || !title.equals(this.title)) {
            this.title = title;
            if (isPendingTab()) {
                queueAction(new DeferredNotify(this, title));
            } else if (isActiveTab() && tabGroup.viewCallbacks != null) {
                tabGroup.viewCallbacks.setTitle(title);
            }
        }
    }

    @Override
    public final TabItem getTabItem() {
        return this.tabGroup.viewCallbacks.getTabItem();
    }

    @Override
    public final void onStateChangedCompat(int index, String url, String last, String title, boolean tired, boolean wiched) {
    }

    @Override
    public final void onStateChanged(int index, String referrer, String url, String iconUrl, String title, boolean isSpecialUrl, boolean isUserGesture) {
        // Updates are ignored for the selected tab while renderProcessGone is set.
        if (!isSelectedTab() || !renderProcessGone) {
            // The first index seeds navigationIds. An unseen index means a new entry: the active
            // tab drops parts after itself on a user gesture, and the ids are re-read from the
            // live view.
            if (!navigationIds.isEmpty()) {
                if (!navigationIds.contains(index)) {
                    if (isActiveTab() && isUserGesture) {
                        tabGroup.trimPartsAfter(this);
                    }
                    cacheHistoryIds(webView.snapshotParts());
                }
            } else {
                navigationIds.add(index);
            }
            navigationIndex = index;
            setUrl(url);
            this.referrer = referrer;
            // A page title is taken only when none is known, so one set through setTitle is kept.
            if (TextUtils.isEmpty(this.title) && !TextUtils.isEmpty(title)) {
                this.title = title;
            }
            this.iconUrl = iconUrl;
            this.isSpecialUrl = isSpecialUrl;
            this.isUserGesture = isUserGesture;
            if (isActiveTab()) {
                // The forwarded index is packed by makeUniqueId, e.g. tab 1 at entry 3 gives
                // 16777219.
                index = makeUniqueId(navigationIndex);
                tabGroup.viewCallbacks.onStateChangedCompat(index, getCurrentUrl(), this.iconUrl, this.title, this.isSpecialUrl, this.isUserGesture);
            }
            // Every accepted change marks needsReload, registers a bridge if none exists, and
            // tries the once-per-load report.
            needsReload = true;
            registerCallback(false);
            applyNightModeIfNeeded();
        }
    }

    final void setUrl(String s) {
        this.url = s;
        // isSpecialUrl is recomputed on every call from the new address.
        this.isSpecialUrl = UrlEncoder.isOperaUiUrl(this.url);
    }

    @Override
    public final void setLoading(final boolean isLoading) {
        this.isLoading = isLoading;
        if (this.isActiveTab()) {
            this.tabGroup.viewCallbacks.setLoading(isLoading);
        }
    }

    @Override
    public final void onLayoutChanged() {
        if (this.isActiveTab() || this.isPendingTab()) {
            this.tabGroup.viewCallbacks.onLayoutChanged();
        }
    }

    final void reportResult(final String s) {
        // A no-op unless the view implements TextResultCallback, which also covers a missing view.
        if (this.webView instanceof TextResultCallback) {
            ((TextResultCallback) this.webView).onResult(s);
        }
    }

    final void setDisallowIntercept(final boolean b) {
        // While b is true, the view's touch scrolling is off and the content view, which must be a
        // ViewGroup, asks its parents not to intercept touches.
        this.webView.setTouchScrollEnabled(!b);
        ((ViewGroup) this.getView()).requestDisallowInterceptTouchEvent(b);
    }

    final BottomPaddedFrameLayout getContainer() {
        // Created lazily with the application context and tagged false, so attachContainer will
        // move views out of it.
        if (this.pageContainer == null) {
            (this.pageContainer = new BottomPaddedFrameLayout(AppContext.getAppContext())).setTag((Object) false);
        }
        return this.pageContainer;
    }

    public final boolean isAttached() {
        // Attached means a live view whose content view has a parent.
        return this.webView != null && this.webView.getContentView() != null && this.webView.getContentView().getParent() != null;
    }

    final void attachContainer() {
        // Moves the content view into this tab's container unless it is already there. A parent
        // tagged Boolean true keeps the view; any other parent gives it up, and its bottom margin
        // is reset to 0, which needs FrameLayout params. The container then sets navigationVisible
        // false for speed-dial-farm URLs and recomputes padding.
        final View u = this.webView.getContentView();
        final BottomPaddedFrameLayout container = this.getContainer();
        final ViewGroup viewGroup = (ViewGroup) u.getParent();
        if (viewGroup != container) {
            if (viewGroup != null) {
                final Object tag = viewGroup.getTag();
                if (tag != null && (Boolean) tag) {
                    return;
                }
                viewGroup.removeView(u);
                ((FrameLayout.LayoutParams) u.getLayoutParams()).bottomMargin = 0;
            }
            container.addView(u);
            container.navigationVisible = !UrlEncoder.isSpeedDialFarm(this.getCurrentUrl());
            container.refreshPadding();
        }
    }

    @Override
    public final void onStart() {
        // Any start marks the page as needing a reload.
        this.needsReload = true;
    }

    @Override
    public final void onStop() {
        // Re-arms the once-per-load report for the next load.
        this.isStatusReported = false;
    }

    @Override
    public final void onPause() {
        if (this.isActiveTab()) {
            this.tabGroup.viewCallbacks.onPause();
        }
    }

    @Override
    public final void onDetach() {
        if (this.isActiveTab()) {
            this.tabGroup.viewCallbacks.onDetach();
        }
    }

    @Override
    public final String toString() {
        // Debug dump of history indices: braces for a snapshot, parentheses for a live view, and
        // the current entry marked his- with ** when active, e.g. " mId=3(5,his-6**,7)".
        final boolean b = this.webView == null;
        final PageEntryList pageEntryList = b ? this.cachedHistory : this.webView.snapshotParts();
        if (pageEntryList == null) {
            // With no history from either source, a short message naming both is returned.
            return "history is null cached=" + b + " mCachedNavigationHistory=" + this.cachedHistory;
        }
        final StringBuilder append = new StringBuilder().append(" mId=").append(this.id).append(b ? "{" : "(");
        for (int i = 0; i < pageEntryList.size(); ++i) {
            if (i > 0) {
                append.append(",");
            }
            if (i == pageEntryList.id()) {
                append.append("his-").append(pageEntryList.get(i).index()).append(this.isActiveTab() ? "**" : "*");
            } else {
                append.append(pageEntryList.get(i).index());
            }
        }
        return append.append(b ? "}" : ")").toString();
    }
}

/*
 * Adapts a PageBrowser, chosen from a registry by the URL's Uri, to the BrowserView interface used
 * by tabs. Most view features are no-ops, return fixed values or only log that they are
 * unsupported. Acting as the browser's PageListener, URL and title changes update the EntryGroup
 * state and are forwarded to the PluginStateListener. The static active field tracks which
 * PageBrowser is currently shown across all instances; setVisible and destroy maintain it.
 * setListener must be called before any load or browser callback, because those paths dereference
 * view without a check.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.opera.android.browser.BrowserFragment;
import com.opera.android.op.WebReferrerPolicy;

public final class PageBrowserView implements PageListener, BrowserView {
    private final BrowserTabView host;
    final PageBrowser browser;
    /**
     * Shared by all instances; it only ever holds the browser of the view most recently made
     * visible, or null.
     */
    public static PageBrowser active;
    /**
     * The entry's title field holds the URL used for navigation and getCurrentUrl, while label
     * receives URLs reported by the browser.
     */
    EntryGroup state;
    /**
     * Null until setListener is called.
     */
    PluginStateListener view;
    private final Handler handler;
    private final EngineType listener;

    private PageBrowserView(BrowserTabView host, String url, EngineType listener) {
        // The no-argument Handler binds to the constructing thread's looper, so construction must
        // happen on a looper thread, normally the UI thread.
        this.handler = new Handler();
        this.host = host;
        Uri value = Uri.parse(url);
        UriResolver resolver = BrowserFragment.getRegistryEntry(value);
        // Falls back to the default registry entry when no entry matches the Uri.
        if (resolver == null) {
            resolver = BrowserFragment.getDefaultRegistryEntry();
        }
        browser = resolver.resolve(value);
        // Registered before state is built, so later URL and title callbacks reach this object.
        browser.setListener(this);
        this.state = new EntryGroup(url, browser.getUrl());
        this.listener = listener;
    }

    public static BrowserView create(BrowserTabView host, String url, EngineType listener) {
        return new PageBrowserView(host, url, listener);
    }

    @Override
    public final void setToolbarVisible(boolean visible) {
    }

    @Override
    public final boolean canGoBack() {
        return false;
    }

    @Override
    public final void goBack() {
        Log.e("OperaPageBrowserView", "navigation is not supported.");
    }

    @Override
    public final boolean canGoForward() {
        return false;
    }

    @Override
    public final void goForward() {
    }

    @Override
    public final void goToOffset(int i) {
        // The offset is ignored; this always re-navigates to the stored entry's URL.
        this.browser.navigate(this.state.entry.title);
    }

    @Override
    public final boolean isSecure() {
        return false;
    }

    @Override
    public final void setVisible(boolean isVisible) {
        if (isVisible) {
            // Claims the shared active slot, then restarts the browser: stop, reset, re-navigate,
            // and switch the system UI to mode 1.
            if (active != this.browser) {
                active = this.browser;
            }
            this.browser.stop();
            this.browser.reset();
            goToOffset(0);
            AppContext.getMainActivity().setSystemUiMode(1);
            return;
        }
        // Clears the slot only if it is still this browser, so hiding one view never clears
        // another view's browser.
        if (active == this.browser) {
            active = null;
        }
        this.browser.show();
        this.browser.reload();
        // The system UI mode comes from the browser's getIndex().
        AppContext.getMainActivity().setSystemUiMode(this.browser.getIndex());
    }

    @Override
    public final PageEntryList snapshotParts() {
        // Builds a fresh EntryGroup from the current entry's title() and label() rather than
        // returning the live state.
        return new EntryGroup(this.state.entry.title(), this.state.entry.label());
    }

    @Override
    public final void restoreParts(PageEntryList pageEntryList, boolean animate) {
        // Picks the entry at the list's id() position and replaces state with a copy of it;
        // animate is ignored.
        PageEntry entry = pageEntryList.get(pageEntryList.id());
        this.state = new EntryGroup(entry.title(), entry.label());
    }

    @Override
    public final void setStateSnapshot(PluginFragmentHost fragmentHost) {
        // The host is passed straight through as a PageEntryList.
        restoreParts(fragmentHost, false);
    }

    @Override
    public final PluginFragmentHost getStateSnapshot() {
        // Casts the EntryGroup built by snapshotParts.
        return (PluginFragmentHost) snapshotParts();
    }

    @Override
    public final void pushHistoryState() {
        Log.e("OperaPageBrowserView", "push history state is not supporteded.");
    }

    @Override
    public final boolean isSaveable() {
        return false;
    }

    @Override
    public final void flushInput() {
    }

    @Override
    public final void setScrollPosition(int x, int y) {
        Log.e("OperaPageBrowserView", "paste is not supported.");
    }

    @Override
    public final String getCurrentUrl() {
        return this.state.entry.title;
    }

    @Override
    public final void setPageState(WindowTransition windowTransition, boolean z) {
    }

    @Override
    public final void setListener(BrowserTabListener browserTabListener) {
        // The listener must be a PluginStateListener or this cast throws.
        this.view = (PluginStateListener) browserTabListener;
    }

    @Override
    public final void clearNavigationCallback(ContextMenuController listener) {
    }

    @Override
    public final void setNavigationCallback(ContextMenuController listener) {
        Log.e("OperaPageBrowserView", "context menu is not supported.");
    }

    @Override
    public final void setTouchActive(boolean z) {
    }

    @Override
    public final int getScrollY() {
        return 0;
    }

    @Override
    public final void setScrollY(int i) {
    }

    @Override
    public final EngineType getEngineType() {
        // Returns the engine type given at creation; the field's name does not reflect this.
        return this.listener;
    }

    @Override
    public final boolean isInteractive() {
        return false;
    }

    @Override
    public final void setTextZoom(int i) {
    }

    @Override
    public final void setMinFontSize(int i) {
    }

    @Override
    public final void setFontSize(int i) {
    }

    @Override
    public final void setZoomBounds(int min, int max) {
        Log.e("OperaPageBrowserView", "text selection is not supported.");
    }

    @Override
    public final void setMediaPlaying(boolean z) {
    }

    @Override
    public final void find(String text) {
        Log.e("OperaPageBrowserView", "find is not supported.");
    }

    @Override
    public final void findNext() {
        Log.e("OperaPageBrowserView", "find is not supported.");
    }

    @Override
    public final void findPrevious() {
        Log.e("OperaPageBrowserView", "find is not supported.");
    }

    @Override
    public final void clearFind() {
        Log.e("OperaPageBrowserView", "find is not supported.");
    }

    @Override
    public final View getContentView() {
        return this.browser.getView();
    }

    @Override
    public final boolean handleBackKey(boolean doubleBackToExitLastTab) {
        // The return value reports whether the browser consumed the back key.
        return this.browser.activate(doubleBackToExitLastTab);
    }

    @Override
    public final boolean pageScroll(boolean down, boolean z, boolean z2) {
        return false;
    }

    @Override
    public final void setBackgrounded(boolean z) {
    }

    @Override
    public final void setNightMode(boolean nightMode) {
    }

    @Override
    public final boolean isPersistent() {
        return false;
    }

    @Override
    public final void setTouchPosition(float f, float f2) {
    }

    @Override
    public final int getProgress() {
        return this.browser.getProgress();
    }

    @Override
    public final int getTextZoom() {
        // Fixed at 100 because text zoom is not applied.
        return 100;
    }

    @Override
    public final boolean isLoading() {
        return false;
    }

    @Override
    public final boolean savePage(String path) {
        Log.e("OperaPageBrowserView", "save page is not supported.");
        return false;
    }

    @Override
    public final void reloadPage() {
    }

    @Override
    public final void reset() {
    }

    @Override
    public final boolean isBusy() {
        return false;
    }

    @Override
    public final Runnable getPendingAction() {
        return null;
    }

    @Override
    public final void addJavascriptInterface(Object object, String name) {
    }

    @Override
    public final void setTouchScrollEnabled(boolean flag) {
        // Only true resumes the browser; false is ignored rather than pausing it.
        if (flag) {
            this.browser.resume();
        }
    }

    @Override
    public final boolean isFocused() {
        return false;
    }

    @Override
    public final void onUrlChanged(String url) {
        // The reported URL goes into the entry's label, not its title, so getCurrentUrl and
        // goToOffset keep using the requested URL.
        this.state.entry.label = url;
        this.view.setLastUrl(url);
    }

    @Override
    public final void onTitleChanged(String title) {
        this.state.setName(title);
        this.view.setTitle(title);
    }

    @Override
    public final void loadUrl(String url, NavigationSource source) {
        // Loads with no referrer.
        loadUrlWithReferrer(url, source, null);
    }

    @Override
    public final void loadUrlWithReferrer(String url, NavigationSource value, String referrer) {
        // Marks the load and records the URL as the entry name synchronously; the load itself runs
        // later through the handler, so destroy can cancel it. The source and referrer are
        // ignored.
        this.view.setLoading(true);
        this.state.setName(url);
        this.handler.post(new PageLoadTask(this, url));
    }

    @Override
    public final void loadUrlWithPolicy(String url, boolean flag, String referrer, String flag1, WebReferrerPolicy policy, boolean value) {
        Log.e("OperaPageBrowserView", "loading page is not supported.");
    }

    @Override
    public final void dispatchEvent(LoadCallback callback, LoadType loadType, int i, LoadListener2 progress) {
        if (this.browser != null) {
            // Lazy loads go to loadLazy; every other type uses a normal load.
            switch (loadType) {
                case Lazy:
                    this.browser.loadLazy(callback, i, progress);
                    break;
                default:
                    this.browser.load(callback, i, progress);
                    break;
            }
        }
    }

    @Override
    public final void onPause() {
        this.browser.pause();
    }

    @Override
    public final void onLowMemory() {
    }

    @Override
    public final void onHide() {
        this.browser.hide();
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onDetach() {
    }

    @Override
    public final void onAttach() {
    }

    @Override
    public final void onResume() {
        this.browser.resume();
    }

    @Override
    public final void onShow() {
        this.browser.show();
    }

    @Override
    public final void clearSelection() {
    }

    @Override
    public final boolean isHistoryEmpty() {
        return false;
    }

    @Override
    public final void destroy() {
        // Drops any pending PageLoadTask, then releases the shared active slot only if this view
        // holds it.
        this.handler.removeCallbacksAndMessages(null);
        if (this.browser != null && active == this.browser) {
            active = null;
        }
    }
}

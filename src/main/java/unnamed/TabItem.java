package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.opera.android.op.WebMediaPlayState;

/**
 * A tab of the browser as the rest of the app sees it: its page, its state and its loading.
 * BrowserTabItem (web pages) and PluginTab (plugin fragments) implement it.
 */
public interface TabItem {
    /**
     * Whether this is the tab currently shown; setActive changes it.
     */
    boolean isActive();

    boolean isSecureLike();

    boolean isPending();

    boolean hasPreloadedPage();

    String getPageUrl();

    String getTitle();

    String getOriginalUrl();

    String getPendingUrl();

    NavigationSource getNavigationSource();

    String getUrl();

    String getNavigationUrl();

    WebMediaPlayState getMediaState();

    void pauseMedia();

    void resumeMedia();

    PooledBitmap getThumbnail();

    Drawable getFaviconDrawable();

    boolean isPrivate();

    boolean isResourceNotified();

    boolean isLoadStarted();

    boolean isFullscreen();

    boolean isSpecialPage();

    boolean isSecure();

    long getNavigationTime();

    OpenTrigger getOpenTrigger();

    void setOpenTrigger(OpenTrigger trigger);

    /**
     * A snapshot of the tab's state; TabHistoryEvent carries one as a tab's history.
     */
    StateStore saveState();

    boolean canSaveState();

    boolean isNavigatingHistory();

    boolean canGoBack();

    boolean canGoForward();

    boolean isLoading();

    void setTabIndex(int index);

    int getTabIndex();

    /** Moves through the history by n entries: negative is back, positive is forward. */
    void navigate(int n);

    void setThumbnail(PooledBitmap thumbnail, boolean notify);

    void setTopControlsState(WindowTransition transition, boolean animate);

    void loadUrl(String url, NavigationSource source);

    /**
     * Like loadUrl, with referrer as the page the load counts as coming from.
     */
    void loadUrlWithReferrer(String url, NavigationSource source, String referrer);

    PageEntryList getEntries();

    PageBrowser getPage();

    /**
     * The thumbnail comes back through callback; the overloads add a listener or a timeout.
     */
    void requestThumbnail(LoadCallback callback, LoadType type, int height);

    void requestThumbnail(LoadCallback callback, LoadType type, int height, LoadListener2 listener);

    /**
     * onTimeout covers the case where no thumbnail arrives within timeout.
     */
    void requestThumbnail(LoadCallback callback, LoadType type, Runnable onTimeout, int timeout,
            int height);

    void setContentView(View view);

    /**
     * Undoes setContentView for the same view.
     */
    void removeContentView(View view);

    boolean savePage(String url);

    void setActive(boolean active);

    /**
     * Starts a search for text; findNext and findPrevious move through the matches, and cancelFind
     * ends the search.
     */
    void find(String text);

    void findNext();

    void findPrevious();

    void cancelFind();

    Runnable getPendingAction();

    void stopLoading();

    void goBack();

    void reload();

    void close();

    void destroy();

    void onPause();

    void onResume();

    void onShow();

    void onHide();

    void onLowMemory();

    void onDetach();

    void onDestroyView();

    void onSaveState();

    ProxyBrowserView getBrowserView();

    EngineType getEngineType();

    /** The page view laid under the tab's page, as a swipe preloads it, or null. */
    View getOverlayView();

    void refreshSettings();

    /** Whether the page can be paged up and down with the page buttons. */
    boolean canPageScroll();
}

/*
 * Presents a plugin instance as a browser tab backed by an Android Fragment instead of a web page.
 * Most TabItem queries return fixed values and most hooks do nothing. setActive does the real
 * work: it builds the plugin's fragment on first show, then shows or hides it while tracking
 * PluginController's current plugin. Thumbnails come from capturing the fragment view through
 * ShowFragmentTask and TabCallback, and close tears the tab down once.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.browser.BrowserFragment;
import com.opera.android.op.WebMediaPlayState;
import com.opera.android.settings.SettingsManager;

public final class PluginTab implements TabItem {

    /**
     * Cleared by setActive and set by close; while it is set, TabCallback drops capture results.
     */
    boolean loaded;
    /**
     * Makes close run its teardown at most once.
     */
    private boolean closed;

    public final BrowserFragment browser;
    /**
     * Taken from the BrowserFragment's default tab view at construction and exposed by
     * getBrowserView.
     */
    private final ProxyBrowserView tabState;

    /**
     * The plugin behind this tab: it supplies the fragment class name and source URL, and it
     * receives invokeSet commands.
     */
    private PluginInstance tabData;
    /**
     * Null until the first setActive(true); ShowFragmentTask skips capture while it is null.
     */
    Fragment fragment;

    private boolean visible;
    private boolean nightMode;
    /**
     * Holds one acquire on the bitmap it references, released when the thumbnail is replaced.
     */
    private PooledBitmap thumbnail;

    public PluginTab(final BrowserFragment fragment, final PluginInstance tabData) {
        this.closed = false;
        this.browser = fragment;
        this.tabState = this.browser.getDefaultTabView();
        this.tabData = tabData;
    }

    @Override
    public final boolean savePage(final String input) {
        return false;
    }

    @Override
    public final boolean isActive() {
        return this.visible;
    }

    @Override
    public final boolean isSecureLike() {
        return false;
    }

    @Override
    public final boolean isPending() {
        return false;
    }

    @Override
    public final boolean hasPreloadedPage() {
        return false;
    }

    @Override
    public final String getTitle() {
        return "";
    }

    /**
     * Null here, while the other URL getters return an empty string.
     */
    @Override
    public final String getPageUrl() {
        return null;
    }

    @Override
    public final String getOriginalUrl() {
        return "";
    }

    @Override
    public final String getPendingUrl() {
        return "";
    }

    @Override
    public final NavigationSource getNavigationSource() {
        return NavigationSource.HomeScreenShortcut;
    }

    @Override
    public final String getUrl() {
        return "";
    }

    @Override
    public final String getNavigationUrl() {
        return "";
    }

    @Override
    public final WebMediaPlayState getMediaState() {
        return WebMediaPlayState.MediaInactive;
    }

    @Override
    public final PooledBitmap getThumbnail() {
        return this.thumbnail;
    }

    @Override
    public final boolean isPrivate() {
        return false;
    }

    @Override
    public final boolean isResourceNotified() {
        return false;
    }

    @Override
    public final boolean isSpecialPage() {
        return true;
    }

    @Override
    public final boolean isLoadStarted() {
        return false;
    }

    @Override
    public final boolean isFullscreen() {
        return false;
    }

    @Override
    public final long getNavigationTime() {
        return 0L;
    }

    @Override
    public final OpenTrigger getOpenTrigger() {
        return null;
    }

    @Override
    public void setTabIndex(final int index) {
    }

    @Override
    public void setThumbnail(final PooledBitmap bitmap, final boolean animated) {
        // Reference counts change only when the bitmap differs, so setting the same one again is
        // neutral; passing null just releases the old one.
        if (bitmap != this.thumbnail) {
            if (this.thumbnail != null) {
                this.thumbnail.release();
            }
            if (bitmap != null) {
                bitmap.acquire();
            }
        }
        // Re-read on every call, even when the bitmap is unchanged.
        this.nightMode = SettingsManager.getInstance().getBoolean("night_mode");
        this.thumbnail = bitmap;
        if (bitmap != null && animated) {
            // The event is posted only for an animated change to a non-null thumbnail.
            EventBus.post(new HiddenEvent(this));
        }
    }

    @Override
    public void setTopControlsState(final WindowTransition transition, final boolean swap) {
    }

    @Override
    public void loadUrl(final String url, final NavigationSource source) {
        // The navigation source is ignored; the URL goes to the plugin as a loadurl command.
        this.tabData.invokeSet("loadurl", url);
    }

    @Override
    public void loadUrlWithReferrer(final String s, final NavigationSource navigationSource, final String s2) {
    }

    @Override
    public final void requestThumbnail(final LoadCallback callback, final LoadType type, final int id) {
        // No completion runnable and zero delay.
        this.requestThumbnail(callback, type, null, 0, id);
    }

    @Override
    public final PageEntryList getEntries() {
        return null;
    }

    @Override
    public void setOpenTrigger(final OpenTrigger type) {
    }

    @Override
    public void navigate(final int position) {
    }

    @Override
    public final void requestThumbnail(final LoadCallback callback, final LoadType type, final int id, final LoadListener2 listener) {
        // Same as the three-argument form.
        this.requestThumbnail(callback, type, null, 0, id);
    }

    @Override
    public void requestThumbnail(final LoadCallback callback, final LoadType type, final Runnable runnable, final int delay, final int id) {
        // new Handler() binds to the calling thread's Looper, so this must run on a looper thread,
        // and the capture happens on a later pass of its queue. TabCallback drops results once
        // loaded is set.
        new Handler().post(new ShowFragmentTask(this, new TabCallback(this, callback), delay, runnable));
    }

    @Override
    public boolean isSecure() {
        return false;
    }

    @Override
    public void setContentView(final View view) {
    }

    @Override
    public void removeContentView(final View view) {
    }

    @Override
    public final boolean isNavigatingHistory() {
        return false;
    }

    /**
     * On first show, the fragment is created by reflectively calling a static boot method on the
     * plugin's class, added to plugin_container and pushed on the back stack as PTBN; later shows
     * just reveal it. Showing makes this plugin PluginController's current one and posts
     * PluginStartedEvent.
     */
    @Override
    public final void setActive(final boolean visible) {
        this.visible = visible;
        this.loaded = false;
        final FragmentManager fragmentManager = AppContext.getMainActivity().getFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (this.visible) {
            if (this.fragment == null) {
                this.fragment = (Fragment) CommonUtils.invokeStaticMethod(this.tabData.className, "boot", null, new Object[0]);
                transaction.add(R.id.plugin_container, this.fragment);
                transaction.addToBackStack("PTBN");
            } else {
                transaction.show(this.fragment);
            }
            PluginController.getInstance().currentPlugin = this.tabData;
            EventBus.post(new PluginStartedEvent(this));
        } else {
            final PluginController pluginController = PluginController.getInstance();
            final PluginInstance currentPlugin = this.tabData;
            // The current plugin is cleared only if it is this one, so hiding this tab cannot
            // unset another plugin that became current meanwhile.
            if (pluginController.currentPlugin == currentPlugin) {
                pluginController.currentPlugin = null;
            }
            transaction.hide(this.fragment);
        }
        transaction.commit();
        // Applies the commit synchronously, so the fragment change has taken effect when setActive
        // returns.
        fragmentManager.executePendingTransactions();
    }

    public final void release() {
        // Same as destroy; both rely on close being idempotent.
        this.close();
    }

    @Override
    public final boolean canSaveState() {
        return true;
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final Runnable getPendingAction() {
        return null;
    }

    @Override
    public final boolean canGoBack() {
        return false;
    }

    @Override
    public final boolean canGoForward() {
        return false;
    }

    @Override
    public final void destroy() {
        this.close();
    }

    public final ProxyBrowserView getBrowserView() {
        return this.tabState;
    }

    @Override
    public PageBrowser getPage() {
        // The shared active PageBrowserView, not a page owned by this tab.
        return PageBrowserView.active;
    }

    @Override
    public final View getOverlayView() {
        return null;
    }

    @Override
    public final void refreshSettings() {
    }

    @Override
    public final boolean canPageScroll() {
        return false;
    }

    public final EngineType getEngineType() {
        return EngineType.Plugin;
    }

    @Override
    public final boolean isLoading() {
        return false;
    }

    public final Drawable getFaviconDrawable() {
        return null;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onSaveState() {
    }

    @Override
    public void goBack() {
    }

    @Override
    public final int getTabIndex() {
        // Fixed at -1; setTabIndex keeps no value.
        return -1;
    }

    @Override
    public final void close() {
        // loaded is set first so that capture results arriving afterwards are dropped. Then the
        // plugin is told tabisgone, its listener is detached, the tab is closed in the
        // BrowserFragment and its source URL is passed to PluginUtils.remove.
        if (!this.closed) {
            this.closed = true;
            this.loaded = true;
            this.tabData.invokeSet("tabisgone", new Object[]{null});
            this.tabData.listener = null;
            this.browser.closeTab(this);
            PluginUtils.remove(this.tabData.sourceUrl);
        }
    }

    @Override
    public final void find(final String s) {
    }

    @Override
    public final void findNext() {
    }

    @Override
    public final void findPrevious() {
    }

    @Override
    public final void cancelFind() {
    }

    @Override
    public final void stopLoading() {
    }

    @Override
    public final void pauseMedia() {
    }

    @Override
    public final void resumeMedia() {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void reload() {
    }

    @Override
    public StateStore saveState() {
        // Writes nothing, yet canSaveState reports true, so saving yields an empty state.
        return new EmptyPageState();
    }

}

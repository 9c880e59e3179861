/*
 * Event-bus subscriber that turns tab events into changes to a tab menu and its tab container.
 * Depending on the event, it removes or updates a tab, reports a tab to the menu as selected, or
 * hides the menu. onTabOpened requests a lazy thumbnail. onThumbnailUpdated converts a loaded
 * snapshot to the container's thumbnail size and stores it on the tab. It holds only the menu and
 * fetches the container through TabMenu on each event.
 */
package unnamed;

import android.graphics.Rect;

import com.opera.android.TabContainer;
import com.opera.android.TabMenu;

public final class TabMenuEventHandler {
    final TabMenu menu;

    private TabMenuEventHandler(TabMenu tabMenu) {
        this.menu = tabMenu;
    }

    /**
     * The byte argument is ignored; this constructor only gives a second signature that delegates
     * to the private one.
     */
    public TabMenuEventHandler(TabMenu tabMenu, byte unused) {
        this(tabMenu);
    }

    @Subscribe
    public final void onTabReset(DefaultPageView event) {
        // Removes the tab with the flag true, where onTabClosed passes false, and then reports the
        // tab to the menu as selected.
        TabMenu.getTabContainer(this.menu).removeTab(event.tab, true);
        this.menu.onItemSelected(event.tab);
    }

    @Subscribe
    public final void onTabSelected(TabSelectedEvent event) {
        TabMenu.getTabContainer(this.menu).updateTab(event.tab);
        // The hide check is posted so that it runs after the tab's update and the menu's update.
        this.menu.post(new TabMenuShownRunnable(this));
        TabMenu.postUpdate(this.menu);
    }

    @Subscribe
    public final void onTabOpened(TabOpenedEvent event) {
        TabContainer tabContainer = TabMenu.getTabContainer(this.menu);
        TabItem tabItem = event.tab;
        ThumbnailLoadCallback thumbnailLoadCallback = new ThumbnailLoadCallback(tabContainer, tabItem);
        // The callback is bound to this container and tab, so the loaded result comes back for
        // this tab.
        tabContainer.tabListener.requestThumbnail(tabItem, thumbnailLoadCallback, LoadType.Lazy);
    }

    @Subscribe
    public final void onThumbnailUpdated(TabLoadedEvent event) {
        // The first thumbnail result after loading was set schedules a menu update and clears the
        // flag.
        if (TabMenu.isLoading(this.menu)) {
            TabMenu.postUpdate(this.menu);
            TabMenu.setLoading(this.menu, false);
        }
        // The size comes from the native bitmap when there is one, else from the Java bitmap, so
        // at least one must be non-null.
        int width = event.result.nativeBitmap != null ? event.result.nativeBitmap.getWidth() : event.result.javaBitmap.bitmap.getWidth();
        int height = event.result.nativeBitmap != null ? event.result.nativeBitmap.getHeight() : event.result.javaBitmap.bitmap.getHeight();
        PooledBitmap pooledBitmap;
        // A zero or negative size produces no bitmap, and the tab's thumbnail is cleared below.
        if (width > 0 && height > 0) {
            Rect rect = TabContainer.createThumbnailRect(width, height);
            int targetWidth = rect.width();
            int targetHeight = rect.height();
            pooledBitmap = event.tab.getThumbnail();
            // Reuse the current thumbnail when it already has the target size and the snapshot fits into it.
            if (pooledBitmap != null && pooledBitmap.bitmap.getWidth() == targetWidth && pooledBitmap.bitmap.getHeight() == targetHeight && event.result.getNativeBitmap().drawOnBitmap(pooledBitmap.bitmap)) {
                // Acquired so that the one release after setThumbnail is balanced for a reused
                // bitmap.
                pooledBitmap.acquire();
            } else {
                if (width != targetWidth || height != targetHeight) {
                    // When the sizes differ, the native snapshot is drawn into a new bitmap of the
                    // target size.
                    pooledBitmap = event.result.getNativeBitmap().newBitmap(targetWidth, targetHeight);
                } else {
                    // When the sizes already match, the Java bitmap is used as is and acquired for
                    // the release below.
                    pooledBitmap = event.result.getJavaBitmap();
                    pooledBitmap.acquire();
                }
            }
        } else {
            pooledBitmap = null;
        }
        if (pooledBitmap != null) {
            event.tab.setThumbnail(pooledBitmap, true);
            pooledBitmap.release();
        } else {
            // Stores no thumbnail, with the flag false.
            event.tab.setThumbnail((PooledBitmap) null, false);
        }
    }

    @Subscribe
    public final void onPluginTabShown(PluginStartedEvent event) {
        // Reports the event's tab to the menu as selected, without touching the container.
        this.menu.onItemSelected(event.tab);
    }

    @Subscribe
    public final void onTabClosed(StopEvent event) {
        TabMenu.getTabContainer(this.menu).removeTab(event.tab, false);
    }

    @Subscribe
    public final void onThumbnailChanged(HiddenEvent event) {
        // Hidden tabs are still updated but are not added as pending.
        if (!event.hidden) {
            TabMenu.addPendingTab(this.menu, event.tab);
        }
        TabMenu.getTabContainer(this.menu).updateTab(event.tab);
    }

    @Subscribe
    public final void onTabFocused(CloseEvent event) {
        // Only refreshes the tab in the container.
        TabMenu.getTabContainer(this.menu).updateTab(event.tab);
    }

    @Subscribe
    public final void onCloseTabMenu(CloseTabMenuEvent event) {
        TabMenu.hideMenu(this.menu);
    }
}

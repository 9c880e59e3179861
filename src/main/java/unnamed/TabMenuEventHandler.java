package unnamed;

import android.graphics.Rect;

import com.opera.android.TabContainer;
import com.opera.android.TabMenu;

/**
 * Event subscriber that maps tab lifecycle events onto the tab menu and its container.
 */
public final class TabMenuEventHandler {
    final TabMenu menu;

    private TabMenuEventHandler(TabMenu tabMenu) {
        this.menu = tabMenu;
    }

    public TabMenuEventHandler(TabMenu tabMenu, byte unused) {
        this(tabMenu);
    }

    @Subscribe
    public final void onTabActivated(TabSelectedEvent event) {
        TabMenu.getTabContainer(this.menu).removeTab(event.tab, true);
        this.menu.onItemSelected(event.tab);
    }

    @Subscribe
    public final void onTabClosed(TabClosedEvent event) {
        TabMenu.getTabContainer(this.menu).scrollToTab(event.tab);
        // The hide check is posted so that it runs after the scroll and the update.
        this.menu.post(new TabMenuShownRunnable(this));
        TabMenu.postUpdate(this.menu);
    }

    @Subscribe
    public final void onTabReloadRequested(TabReloadRequestedEvent event) {
        TabContainer tabContainer = TabMenu.getTabContainer(this.menu);
        TabItem tabItem = event.tab;
        ThumbnailLoadCallback thumbnailLoadCallback = new ThumbnailLoadCallback(tabContainer, tabItem);
        tabContainer.tabListener.loadThumbnail(tabItem, thumbnailLoadCallback, LoadType.Lazy);
    }

    @Subscribe
    public final void onThumbnailUpdated(ThumbnailUpdatedEvent event) {
        // The first thumbnail after a refresh ends the loading state and triggers the deferred
        // update.
        if (TabMenu.isLoading(this.menu)) {
            TabMenu.postUpdate(this.menu);
            TabMenu.setLoading(this.menu, false);
        }
        // The size comes from the surface when there is one, otherwise from the pooled bitmap.
        int width = event.snapshot.surface != null ? event.snapshot.surface.getWidth() : event.snapshot.pooledBitmap.bitmap.getWidth();
        int height = event.snapshot.surface != null ? event.snapshot.surface.getHeight() : event.snapshot.pooledBitmap.bitmap.getHeight();
        PooledBitmap pooledBitmap;
        // A zero or negative size clears the thumbnail.
        if (width > 0 && height > 0) {
            Rect rect = TabContainer.createThumbnailRect(width, height);
            int targetWidth = rect.width();
            int targetHeight = rect.height();
            pooledBitmap = event.tab.getThumbnail();
            // Reuse the current thumbnail when it already has the target size and the snapshot fits into it.
            if (pooledBitmap != null && pooledBitmap.bitmap.getWidth() == targetWidth && pooledBitmap.bitmap.getHeight() == targetHeight && event.snapshot.renderer().copyInto(pooledBitmap.bitmap)) {
                // Every branch leaves one reference that is released after setThumbnail, so the
                // thumbnail's own reference count balances out.
                pooledBitmap.acquire();
            } else {
                // A snapshot whose size differs from the target is rendered into a new bitmap; one
                // already at the target size is used directly.
                if (width != targetWidth || height != targetHeight) {
                    pooledBitmap = event.snapshot.renderer().createBitmap(targetWidth, targetHeight);
                } else {
                    pooledBitmap = event.snapshot.getBitmap();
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
            event.tab.setThumbnail((PooledBitmap) null, false);
        }
    }

    @Subscribe
    public final void onTabDetached(TabDetachedEvent event) {
        this.menu.onItemSelected(event.tab);
    }

    @Subscribe
    public final void onTabStateChanged(TabStateChangedEvent event) {
        TabMenu.getTabContainer(this.menu).removeTab(event.tab, false);
    }

    @Subscribe
    public final void onTabOpened(TabOpenedEvent event) {
        // Hidden tabs are still scrolled to but are not added as pending.
        if (!event.hidden) {
            TabMenu.addPendingTab(this.menu, event.tab);
        }
        TabMenu.getTabContainer(this.menu).scrollToTab(event.tab);
    }

    @Subscribe
    public final void onTabFocused(TabFocusedEvent event) {
        TabMenu.getTabContainer(this.menu).scrollToTab(event.tab);
    }
}

package unnamed;

import android.text.TextUtils;

import java.util.List;

/**
 * Pauses the queue while a menu over the page is on (BoolFlag). When it turns off the queue
 * drains; when it turns on, forced refreshes of every tab with a page go to the front.
 */
final class TabMenuEventSubscriber {
    final TabMenuEventQueue outer;

    private TabMenuEventSubscriber(TabMenuEventQueue tabMenuEventQueue) {
        this.outer = tabMenuEventQueue;
    }

    TabMenuEventSubscriber(TabMenuEventQueue tabMenuEventQueue, byte unused) {
        this(tabMenuEventQueue);
    }

    @Subscribe
    public final void onLoadingChanged(BoolFlag event) {
        if (this.outer.paused != event.enabled) {
            this.outer.paused = event.enabled;
            if (!this.outer.paused) {
                this.outer.drain();
                return;
            }
            for (TabItem tabItem : (List<TabItem>) this.outer.tabSource.getTabs()) {
                if (TextUtils.isEmpty(tabItem.getUrl())) continue;
                this.outer.enqueue(new TabMenuEventRequest(tabItem, null, LoadType.TabContentChange, UpdatePolicy.Force), true);
            }
        }
    }

    @Subscribe
    public final void onTabLoadStateChanged(TabLoadStateChangedEvent event) {
        // Only finished loads force an update; other states update only while the menu is shown.
        UpdatePolicy updatePolicy = event.state == TabLoadState.LoadingFinished ? UpdatePolicy.Force : UpdatePolicy.None;
        this.outer.enqueue(new TabMenuEventRequest(event.tab, null, LoadType.TabContentChange, updatePolicy), false);
        this.outer.drain();
    }
}

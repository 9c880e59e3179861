/*
 * Queue of thumbnail requests for the tab menu that starts at most ten per one-second window.
 * enqueue keeps at most one request per tab. drain starts requests while not paused and drops
 * unforced ones while the menu is hidden. A posted flush task resets the active count a second
 * later and drains again. The subscriber registered in the constructor pauses, fills and drains
 * the queue, and tabSource must be set before it queues forced refreshes.
 */
package unnamed;

import com.opera.android.TabMenu;
import com.opera.base.ThreadUtils;

import java.util.LinkedList;
import java.util.List;

public final class TabMenuEventQueue {
    public BrowserController tabSource;
    /**
     * Requests started since the last flush; drain stops starting new ones at 10.
     */
    int activeCount;
    /**
     * Set by the subscriber. While it is true, drain starts nothing and cancels the flush task.
     */
    boolean paused;
    /**
     * True while a flush task is posted, so that only one is pending.
     */
    boolean scheduled;
    private List pending = new LinkedList();
    private TabMenu menu;
    private Runnable flushTask;

    public TabMenuEventQueue(TabMenu tabMenu) {
        this.menu = tabMenu;
        EventBus.register(new TabMenuEventSubscriber(this, (byte) 0), EventThread.Main);
    }

    public final void drain() {
        // At most 10 requests run per flush interval.
        while (!this.paused && this.activeCount < 10 && !this.pending.isEmpty()) {
            TabMenuEventRequest request = (TabMenuEventRequest) this.pending.remove(0);
            // A request taken while the menu is hidden is discarded unless forced; it is not
            // queued again.
            boolean visible = this.menu.isShown() || request.policy == UpdatePolicy.Force;
            if (!visible) continue;
            ++this.activeCount;
            request.tab.requestThumbnail(request.callback, request.reason, this.menu.actionBarHeight);
        }
        // If work was started and the queue is not paused, one flush is posted a second out.
        // Otherwise, whether paused or idle, any posted flush is cancelled and dropped.
        if (!this.paused && this.activeCount != 0) {
            if (this.activeCount != 0 && !this.scheduled) {
                if (this.flushTask == null) {
                    this.flushTask = new TabMenuQueueFlushRunnable(this);
                }
                this.scheduled = true;
                ThreadUtils.postDelayed(this.flushTask, 1000L);
            }
            return;
        }
        ThreadUtils.removeOnUiThread(this.flushTask);
        this.flushTask = null;
        this.scheduled = false;
    }

    // A queued request for the same tab is only replaced when the new one goes to the front.
    public final void enqueue(TabMenuEventRequest tabMenuEventRequest, boolean atFront) {
        // Finds a request for the same tab instance, or -1. Example: with [A, B] queued, a front
        // request for B gives [B', A], while a back request for B changes nothing.
        int insertIndex = 0;
        int index = 0;
        while (true) {
            if (index >= this.pending.size()) {
                index = -1;
                break;
            }
            if (((TabMenuEventRequest) this.pending.get(index)).tab == tabMenuEventRequest.tab) {
                break;
            }
            ++index;
        }
        if (atFront || index == -1) {
            if (index != -1) {
                this.pending.remove(index);
            }
            List list = this.pending;
            if (!atFront) {
                insertIndex = this.pending.size();
            }
            list.add(insertIndex, tabMenuEventRequest);
        }
    }
}

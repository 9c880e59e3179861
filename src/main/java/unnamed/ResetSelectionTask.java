/*
 * Runnable, posted by TabCountObserver, that moves the container's history list back to its first
 * entry by selecting position zero.
 */
package unnamed;

import com.opera.android.TabContainer;

final class ResetSelectionTask implements Runnable {

    final TabCountObserver observer;

    ResetSelectionTask(TabCountObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        TabContainer.getHistoryListView(observer.container).setSelection(0);
    }
}

/*
 * Runnable whose container and tab references are fixed at construction; each run hands that tab
 * to updateTab.
 */
package unnamed;

import com.opera.android.TabContainer;

/**
 * Updates the given tab's item in the container.
 */
public final class TabLoadTask
        implements Runnable {

    final TabContainer container;
    final TabItem tab;

    public TabLoadTask(TabContainer container, TabItem tab) {
        this.container = container;
        this.tab = tab;
    }

    @Override
    public final void run() {
        this.container.updateTab(this.tab);
    }

}

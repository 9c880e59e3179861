package unnamed;

import com.opera.android.TabContainer;

/**
 * Scrolls the container to the given tab.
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
        this.container.scrollToTab(this.tab);
    }

}

/*
 * Callbacks a tab menu gives its listener for tab picks, new and closed tabs, all tabs closed, and
 * the menu opening and closing.
 */
package unnamed;

public interface TabMenuObserver {
    public void onTabClosed(TabItem tab);

    public void onNewTab(TabItem tab);

    public void onTabPicked(TabItem tab);

    public void onMenuOpened();

    public void onAllTabsClosed();

    public void onMenuClosed(TabMenuView view);
}

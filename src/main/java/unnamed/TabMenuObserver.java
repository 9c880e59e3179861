package unnamed;

/**
 * Callbacks from the tab menu about tab changes and menu visibility.
 */
public interface TabMenuObserver {
    public void onTabChanged(TabItem tab);

    public void onTabRemoved(TabItem tab);

    public void onTabAdded(TabItem tab);

    public void onMenuHidden();

    public void onMenuShown();

    public void onViewAttached(TabMenuView view);
}

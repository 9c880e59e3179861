package unnamed;

/**
 * Callbacks from the tab menu to its owner.
 */
public interface TabMenuListener {
    public void onItemSelected(final TabItem item);
    
    public void onItemDragged(final TabItem item, final LoadCallback loadCallback, final LoadType loadType);
    
    public void onItemClosed(final TabItem item);
    
    /**
     * Reports whether the dimmer overlay is shown.
     */
    public void onDimChanged(final boolean dimmed);
    
    public void onPressChanged(final boolean pressed);
    
    public void onMenuDismissed();
}

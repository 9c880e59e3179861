package unnamed;

/**
 * Callbacks from the tab menu to its owner.
 */
public interface TabMenuListener {
    public void onItemSelected(final TabItem item);
    
    public void requestThumbnail(final TabItem item, final LoadCallback loadCallback, final LoadType loadType);
    
    public void onItemClosed(final TabItem item);
    
    /**
     * Enables or disables the menu and its tab container for input.
     */
    public void setMenuEnabled(final boolean enabled);
    
    public void onPressChanged(final boolean pressed);
    
    public void onMenuDismissed();
}

package unnamed;

/** Posted with the result of a load requested from a plugin tab. */
public final class TabLoadedEvent {
    public final PluginTab tab;
    /**
     * The result belongs to the load that was requested from tab.
     */
    public final LoadResult result;

    public TabLoadedEvent(PluginTab tab, LoadResult result) {
        this.tab = tab;
        this.result = result;
    }
}

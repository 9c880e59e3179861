package unnamed;

/** Posted when a plugin tab is shown. */
public final class PluginStartedEvent {
    public final PluginTab tab;

    /**
     * tab is stored as given; null is not rejected.
     */
    public PluginStartedEvent(PluginTab tab) {
        this.tab = tab;
    }
}

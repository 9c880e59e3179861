package unnamed;

/** The stats name of one plugin URL. */
public final class PluginStatEntry {
    public final String name;

    /**
     * Package-private: entries are made by PluginStats.init, one for each plugin URL.
     */
    PluginStatEntry(String name) {
        this.name = name;
    }
}

package unnamed;

/** Labels of the plugin use stats. */
public enum PluginStatsEvent {
    PV("pv_"),
    DOWNLOAD_CANCELED("dw_canceled");

    public final String label;

    PluginStatsEvent(String label) {
        this.label = label;
    }
}

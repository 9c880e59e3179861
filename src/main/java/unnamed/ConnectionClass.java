package unnamed;

/**
 * Kind of the active network connection, as DeviceInfoUtils.getConnectionClass sorts it. The
 * label is what is sent or compared (case-insensitively) as the connection type.
 */
public enum ConnectionClass {
    ETHERNET("Ethernet"),
    WIFI("WiFi"),
    TYPE_2G("2G"),
    TYPE_3G("3G"),
    TYPE_4G("4G"),
    UNKNOWN("Unknown");

    /**
     * Matching ignores case, so a change of letter case alone keeps it working. Changing the
     * wording breaks the matches.
     */
    public final String label;

    ConnectionClass(String label) {
        this.label = label;
    }
}

package unnamed;

import android.net.Uri;

/** Builds the stats labels of the plugins and forgets closed plugin tabs. */
public final class PluginUtils {
    private static final PluginUtils instance = new PluginUtils();

    private PluginUtils() {
    }

    public static PluginUtils getInstance() {
        return instance;
    }

    /** "action://barcode" gives "barcode"; a URL without host gives its scheme. */
    static String pluginName(String url) {
        Uri uri = Uri.parse(url);
        // URLs without an authority have no host: "barcode:scan" gives "barcode". With neither,
        // null comes back, and the prefix becomes "null_".
        return uri.getHost() != null ? uri.getHost() : uri.getScheme();
    }

    public static String buildEventPrefix(String url) {
        return pluginName(url) + "_";
    }

    public static String buildEvent(String url) {
        return buildEventPrefix(url) + PluginMessage.DW_REQUEST_ENTRANCE.suffix;
    }

    public static void remove(String url) {
        PluginRecorder.openUrls.remove(url);
    }
}

package unnamed;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** Stats names of the plugin URLs, taken from the plugins the registry knows. */
public final class PluginStats {
    /** Keyed by plugin URL; a URL of a plugin registered by its scheme finds it by that scheme. */
    public static final Map entries = new HashMap() {
        @Override
        public Object get(Object url) {
            Object entry = super.get(url);
            // A miss falls back to the scheme, so "barcode:scan" finds an entry under "barcode". A
            // null url skips this, as Uri.parse needs a string.
            return entry != null || url == null ? entry : super.get(Uri.parse((String) url).getScheme());
        }
    };

    private PluginStats() {
    }

    public static void init() {
        // Only plugins in the registry at call time get entries. A second call replaces entries of
        // the same URL.
        for (Object o : PluginController.getInstance().registry.plugins.values()) {
            PluginInstance plugin = (PluginInstance) o;
            for (Object url : plugin.pluginUrls) {
                entries.put(url, new PluginStatEntry(PluginUtils.pluginName((String) url)));
            }
        }
    }

    public static String getPrefix(String url) {
        return PluginUtils.buildEventPrefix(url);
    }
}

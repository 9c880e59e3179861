package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Stats names of the plugin URLs, taken from the plugins the registry knows. */
public final class PluginStats {
    public static final Map entries = new HashMap();

    private PluginStats() {
    }

    public static void init() {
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

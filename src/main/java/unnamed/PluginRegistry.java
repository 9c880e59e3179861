/*
 * Base for plugin lookup. Keeps the plugins map of plugin instances that subclasses fill, sends
 * named events to every plugin, and merges plugin info into one JSON object. Subclasses decide how
 * plugins are loaded and found, and can override readiness, which is always true here.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PluginRegistry {
    protected HashMap plugins = new HashMap();

    PluginRegistry() {
    }

    abstract PluginInstance findPlugin(String str);

    public abstract void loadPlugins();

    final void dispatchEvent(String handlerName, Object param) {
        // Each plugin gets the call, whatever its state.
        for (PluginInstance plugin : (Collection<PluginInstance>) this.plugins.values()) {
            plugin.invokeSet(handlerName, param);
        }
    }

    public final void collectPluginInfo(JSONObject json) throws JSONException {
        Object[] params;
        for (PluginInstance entry : (Collection<PluginInstance>) this.plugins.values()) {
            PluginState state = entry.state;
            // A LOCAL plugin is loaded here as a side effect. Plugins in other states, or whose
            // load fails, add nothing.
            boolean usePlugin = (state == PluginState.LOCAL && entry.loadPlugin()) || state == PluginState.LOADED;
            if (!(!usePlugin || (params = entry.invokeGet("getPluginInfo")) == null || params.length <= 0 || !(params[0] instanceof JSONObject))) {
                JSONObject pluginExtraJson = (JSONObject) params[0];
                Iterator<String> keys = pluginExtraJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Keys are copied in plugin order, so when two plugins return the same key,
                    // the later one overwrites the earlier. HashMap order is not fixed.
                    json.put(key, pluginExtraJson.get(key));
                }
            }
        }
    }

    boolean isReady() {
        return true;
    }
}

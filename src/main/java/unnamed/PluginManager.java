/*
 * Builds the plugin registry from the manifest. loadPlugins points the manifest loader at
 * manifest.cfg in the plugin directory, parses it, requests a new copy and deletes APK files that
 * the manifest does not list. Each accepted manifest line comes back through onManifestEntry,
 * which creates one PluginInstance per new field-0 key and indexes it under each of its URLs. An
 * update download starts for a known plugin when its installed version differs from the manifest.
 * The registry reports ready once the manifest file exists.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

public final class PluginManager extends PluginRegistry implements PluginManifestListener {
    /**
     * Maps each plugin URL to its plugin, and is used by findPlugin. The inherited plugins map is
     * keyed by manifest field 0 instead.
     */
    Hashtable pluginsByName = new Hashtable();
    ManifestLoader manifestLoader = new ManifestLoader(this);

    @Override
    final PluginInstance findPlugin(String name) {
        return (PluginInstance) this.pluginsByName.get(name);
    }

    @Override
    public final void loadPlugins() {
        ManifestLoader manifestLoader = this.manifestLoader;
        manifestLoader.manifestFile = new File(PluginController.pluginDir.getPath(), "manifest.cfg");
        manifestLoader.loadEntries();
        manifestLoader.requestManifest();
        removeStaleApks();
    }

    @Override
    public final void onManifestEntry(String[] parts) {
        // A key that is already registered is skipped entirely, so a re-parsed manifest does not
        // change existing plugins or start their updates.
        PluginInstance entry = (PluginInstance) this.plugins.get(parts[0]);
        if (entry == null) {
            entry = new PluginInstance();
            PluginInstance pluginEntry = entry;
            pluginEntry.init(parts[0], AppContext.getMainActivity(), parts[4], Boolean.valueOf(parts[5]).booleanValue(), parts[1], parts[6]);
            ArrayList<String> entryNames = entry.pluginUrls;
            PluginInstance pluginEntry2 = entry;
            this.plugins.put(parts[0], pluginEntry2);
            for (String name : entryNames) {
                this.pluginsByName.put(name, pluginEntry2);
            }
            PluginInstance pluginEntry3 = pluginEntry2;
            // An update starts only when field 3 differs from the plugin's version, Wi-Fi is
            // connected, no download is running, and the plugin is LOADED or LOCAL.
            if (!TextUtils.equals(pluginEntry3.getVersion(), parts[3]) && DeviceInfoUtils.isWifiConnected(AppContext.getMainActivity()) && (pluginEntry3.downloader == null || !pluginEntry3.downloader.isDownloading())) {
                PluginState state = pluginEntry3.state;
                if (state == PluginState.LOADED || state == PluginState.LOCAL) {
                    pluginEntry3.startDownload(false);
                }
            }
        }
    }

    private void removeStaleApks() {
        File[] pluginsFiles = new File(PluginController.pluginDir.getPath()).listFiles();
        if (pluginsFiles != null) {
            for (File file : pluginsFiles) {
                // Uses the keys as they stand at that moment. If the local manifest could not be
                // read, entries is empty and every name ending in "apk" is deleted.
                if (file.getName().toLowerCase(Locale.US).endsWith("apk") && !this.manifestLoader.entries.containsKey(file.getName())) {
                    FileUtils.delete(file);
                }
            }
        }
    }

    @Override
    final boolean isReady() {
        // Readiness depends only on the file existing, not on whether its lines were accepted.
        return this.manifestLoader.manifestFile.exists();
    }
}

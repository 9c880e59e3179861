package unnamed;

/**
 * Receives each verified manifest line as its seven raw fields.
 */
public interface PluginManifestListener {
    void onManifestEntry(String[] strArr);
}

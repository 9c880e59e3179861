/*
 * Holds the one plugin loading fragment shown at a time, for the controller and the fragment to
 * share.
 */
package unnamed;

public final class PluginHolder {
    private static PluginHolder instance;
    PluginLoadingFragment pluginFragment;

    public static PluginHolder getInstance() {
        if (instance == null) {
            instance = new PluginHolder();
        }
        return instance;
    }
}

/*
 * Static values read by plugin code: the plugin id, and whether a domain passes the configured
 * UrlMatcher, false when none is set.
 */
package unnamed;

public class PluginRegistry2 {
@SuppressWarnings("unused")
    //get plugin ID
    private static String pluginId;

    @CalledByPlugin
    public static String getPluginId() {
        return pluginId;
    }

    private static UrlMatcher filter;

    @CalledByPlugin
    public static boolean isAllowed(String domain_name, int flag) {
        return (filter != null) && filter.matches(domain_name);
    }

}

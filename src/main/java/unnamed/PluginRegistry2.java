package unnamed;

public class PluginRegistry2 {
@SuppressWarnings("unused")
    //get plugin ID
    private static String pluginId;

    @HashedSignature
    public static String getPluginId() {
        return pluginId;
    }

    private static UrlMatcher filter;

    @HashedSignature
    public static boolean isAllowed(String domain_name, int flag) {
        return (filter != null) && filter.matches(domain_name);
    }

}

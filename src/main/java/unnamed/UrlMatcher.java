package unnamed;

/**
 * Yes-or-no URL test PluginRegistry2 uses to allow domains.
 */
public interface UrlMatcher {
    public abstract boolean matches(String s);
}

package unnamed;

/** Opens a URL that a plugin serves; false when no plugin takes it. */
public interface PluginUrlHandler {
    boolean handleUrl(String url);
}

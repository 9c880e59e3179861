package unnamed;

/**
 * The kinds of web view implementation.
 */
public enum EngineType {
    Chromium, Webview, Plugin;

    /**
     * Chromium when the library manager needs an update, Webview otherwise; this method never
     * returns Plugin.
     */
    public static EngineType detect() {
        LibraryManager manager = LibraryManager.getInstance();
        return manager.needsUpdate() ? Chromium : Webview;
    }
}

package unnamed;

/**
 * The types of content managed by {@link PushedContentManager}.
 */
public enum ContentType {
    /**
     * Display names form the config URL path and the root tag that the parser requires.
     */
    AD_FILTER("AdFilter", 1),
    ERROR_PAGE_LINKS("ErrorPageLink", 2),
    EXTERNAL_MARKETING("ExternalMarketing", 1),
    FAVORITES("Favorites", 1),
    SEARCH_ENGINES("SearchEngines", 2),
    SEARCH_HOT_WORDS("SearchHotWords", 1),
    SECTIONS("LeftScreenGroups", 1),
    SPLASH("SplashScreen", 1),
    TOPSITES("HoopLeftScreenTopSites", 1),
    TOP_URLS("TopUrls", 1),
    USERJS("UserJs", 1),
    VIDEO_UI_SKIN("VideoUISkin", 1),
    WEB_PASS("WebPass", 1),
    SAVED_PAGE("SavedPage", 1),
    SERVICE_CONFIG("ServiceConfig", 1),
    OVERSEA_SITES_CONFIG("OverseaConfig", 1);

    /* package */final String configFileName;

    /**
     * Compared against each Resource's "since" value. It is also stored as the handler version
     * after an update.
     */
    public final int version;
    private final String displayName;

    /**
     * Initiates an enum constant with the default configuration file name.
     *
     * @param displayName The name of the type.
     * @param version     The version of this resource type.
     */
    private ContentType(String displayName, int version) {
        this(displayName, version, "config.xml");
    }

    /**
     * Initiates an enum constant.
     *
     * @param displayName    The name of the type.
     * @param version        The version of this resource type.
     * @param configFileName The name of the configuration file for this type.
     */
    private ContentType(String displayName, int version, String configFileName) {
        this.displayName = displayName;
        this.version = version;
        this.configFileName = configFileName;
    }

    @Override
    public final String toString() {
        return this.displayName;
    }
}

package unnamed;

/**
 * The named stats events that StatsReporter records; id is the record key.
 */
public enum PageType {
    // start page pages (timed by StartPageSession) and its action bar
    FAVORITE,
    SEARCH,
    STARTPAGE_PORTAL,
    STARTPAGE_ACTION_BAR,

    // omni bar
    SEARCH_IN_OMNIBAR,
    OMNI_BAR_REFRESH,
    OMNI_BAR_STOP,

    // tab menu and tabs
    TAB_MENU_OPEN,
    TAB_MENU_CLOSE,
    TAB_MENU_CLOSE_TAB,
    TAB_MENU_HISTORY,
    TAB_SWITCH,

    // function menu
    FUNCTION_MENU_BOOKMARK_HISTORY,
    FUNCTION_MENU_SAVED_PAGE,

    // favorites and speed dial
    FAV_FROM_FM_BOOKMARK,
    FAV_FROM_SDF,
    FAV_TITLE_EDIT_DIALOG,
    FAV_TITLE_EDITED,
    FAV_ACTIVATED_RECORD,
    SDF_ERROR,

    // bookmark sync and user center
    SYNC_IN_BOOKMARK,
    TRY_SYNC_SUCCEED_IN_BOOKMARK,
    USERCENTER_EXIT,

    // pages, sharing and suggestions
    VISITS,
    FIRST_OPEN_URL_TIME,
    SHARE_INVOKE,
    SUGGESTION_RECORD,

    // where a barcode scan was started
    SCAN_ENTRY_INPUT_BAR,
    SCAN_ENTRY_OMNI_BAR,
    SCAN_ENTRY_SHORT_CUT,
    SCAN_ENTRY_SPDL,

    // downloads
    DOWNLOAD_OPEN,
    DOWNLOAD_STARTED,
    DOWNLOAD_BACKGROUND_DIALOG,
    DOWNLOAD_CONTINUE_DIALOG,
    DOWNLOAD_CANCELED,
    DOWNLOAD_COMPLETED,
    DOWNLOAD_FAILED,
    DOWNLOAD_FILE_BROKEN,

    // plugins
    PLUGIN_PV,
    PLUGIN_DOWNLOAD_REQUEST,
    PLUGIN_DOWNLOAD_FAILED,
    PLUGIN_DOWNLOAD_CANCELED,

    // upgrade checks
    UPGRADE_CHECK_AUTO,
    UPGRADE_CHECK_MANUAL,
    UPGRADE_REQ_APK_AUTO,
    UPGRADE_REQ_APK_MANUAL,
    UPGRADE_DOWNLOAD,
    UPGRADE_DOWNLOAD_FAIL,

    // what launched the browser (IntentRouter.reportLaunchSource)
    UNDEFINED,
    OUPENG,
    LAUNCHED_BY_OUPENG_CNM,
    DESKTOP_BOOKMARK,
    DESKTOP_SCAN_CODE,
    DESKTOP_OLD_VERSION,
    LAUNCHED_BY_3RD_HAS_APK_MIMETYPE,
    LAUNCHED_BY_3RD_NO_APK_MIMETYPE,
    LAUNCH_BROWSER_BY_OUR_OWN_INTENT;

    /**
     * id equals name(), so renaming a constant changes its record key and separates it from
     * records kept under the old name. Reordering constants changes no key.
     */
    public final String id = name();
}

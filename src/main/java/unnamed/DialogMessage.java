package unnamed;

/** All the dialog messages in the upgrade process. */
public enum DialogMessage {
    /** A new browser version is available. */
    NEW_APP_AVAILABLE,

    /** A new core is available. */
    NEW_CORE_AVAILABLE,

    /** A new browser version has been downloaded. */
    NEW_APP_DOWNLOADED,

    /** A new core has been downloaded. */
    NEW_CORE_DOWNLOADED,

    /** The app or core download has failed for some reason. */
    DOWNLOAD_FAILED,

    /** The app or core could not be installed for some reason. */
    INSTALL_FAILED,

    /** A new browser version is installed, and the app needs to be restarted. */
    APP_RELAUNCH
}

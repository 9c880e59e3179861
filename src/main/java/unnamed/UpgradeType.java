package unnamed;

/** The type of the upgrade. */
public enum UpgradeType {
    /** There is nothing further to do or no upgrades available. */
    NONE,
    /** Only has a new version of the app. */
    APK_ONLY,
    /** Only has a new version of the core. */
    CORE_ONLY,
    /** Only has a differential core update. */
    DIFF_ONLY,
    /** Has a new version of the app and a differential core update. */
    APK_AND_DIFF
}

package unnamed;

/** The user actions of the upgrade panel, carried out by the upgrade controller. */
public interface UpgradeView {
    /** Starts downloading the offered upgrade. */
    void downloadUpgrade();

    /** Installs the downloaded upgrade. */
    void installUpgrade();

    /** Pauses or resumes the download. */
    void togglePause();

    /** Checks for an upgrade again. */
    void checkAgain();

    /** Downloads the upgrade again after a failure. */
    void onRetryDownload();
}

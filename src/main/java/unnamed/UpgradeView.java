package unnamed;

/** The user actions of the upgrade panel, carried out by the upgrade controller. */
public interface UpgradeView {
    /** Starts downloading the offered upgrade. */
    void hide();

    /** Installs the downloaded upgrade. */
    void reset();

    /** Pauses or resumes the download. */
    void update();

    /** Checks for an upgrade again. */
    void show2();

    /** Downloads the upgrade again after a failure. */
    void onRetryDownload();
}

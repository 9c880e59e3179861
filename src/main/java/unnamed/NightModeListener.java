package unnamed;

/**
 * Implemented by views whose appearance follows the night mode setting.
 */
public interface NightModeListener {
    /**
     * @param nightMode whether the app is in night mode
     */
    void setNightMode(boolean nightMode);
}

package unnamed;

/**
 * Asks the main screen to open the About settings screen.
 */
public class AboutSettingsEvent {
}

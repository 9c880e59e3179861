package unnamed;

/**
 * Asks the main screen to open the settings.
 */
public class OpenSettingsAction {
}

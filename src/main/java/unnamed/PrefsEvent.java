package unnamed;

/**
 * Posted to close the settings screen.
 */
public class PrefsEvent {
}

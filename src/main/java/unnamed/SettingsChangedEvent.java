package unnamed;

/**
 * Posted when pushed favorites are about to be merged into the speed dials; an open favorite
 * edit dialog closes on it.
 */
public class SettingsChangedEvent {
}

package unnamed;

/**
 * A bar finished inflating and wants the settings it shows applied.
 */
public final class SettingsEvent {
}

package unnamed;

/**
 * A long press on a download row asks the downloads screen to enter edit mode.
 */
public class SelectModeStartedEvent {
}

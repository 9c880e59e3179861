package unnamed;

/**
 * Asks the tabs to pause their playing media, or resume what was paused.
 */
public class ToggleEvent {
}

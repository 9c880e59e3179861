package unnamed;

/**
 * The voice search button was pressed.
 */
public final class VoiceSearchEvent {
}

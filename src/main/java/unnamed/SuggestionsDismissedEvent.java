package unnamed;

/**
 * Asks the omnibar to close its suggestion list while it stays in editing.
 */
public final class SuggestionsDismissedEvent {
}

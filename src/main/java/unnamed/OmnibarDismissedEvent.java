package unnamed;

/**
 * Asks the omnibar to leave editing, closing its suggestions with it.
 */
public final class OmnibarDismissedEvent {
}

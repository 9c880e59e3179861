package unnamed;

/**
 * Asks the tab menu to close, as after a recently closed page was opened from it.
 */
public final class CloseTabMenuEvent {
}

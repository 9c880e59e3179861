package unnamed;

/**
 * Asks the bookmark/history panel to close (DismissEventHandler pops its fragment).
 */
public final class DismissEvent {
}

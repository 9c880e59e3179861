package unnamed;

/**
 * Kinds of StartPageUpdateEvent.
 */
public enum StartPageUpdateType {
    /**
     * The only kind; StartPageUpdateEvent carries it.
     */
    UPDATE
}

package unnamed;

/**
 * Possible actions for in-page search.
 */
public enum FindAction {
    /**
     * START is not handled by BrowserEventHandler, so posting it has no effect there.
     */
    START,
    /** Payload: the text to find. */
    UPDATE,
    NEXT,
    PREVIOUS,
    CANCEL
}

package unnamed;

/**
 * The omnibar shows the page (Browse) or is being typed into (Edit).
 */
public enum OmniBarMode {
    /**
     * Browse comes first, so it has ordinal 0 and sorts before Edit.
     */
    Browse, Edit
}

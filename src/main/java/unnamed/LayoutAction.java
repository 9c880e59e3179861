package unnamed;

/**
 * What a LayoutEvent asks of the start page layout.
 */
public enum LayoutAction {
    UPDATE,
    ALIGN_TO_ACTION_BAR,
    ALIGN_TO_STARTPAGE_PLACEHOLDER
}

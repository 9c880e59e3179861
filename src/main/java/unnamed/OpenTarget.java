package unnamed;

/**
 * Where an opened URL goes.
 */
public enum OpenTarget {
    /** Open in current tab. */
    CURRENT_TAB,
    /** Open in new, foreground tab. */
    NEW_TAB_FOREGROUND,
    /** Open in new, background tab. */
    NEW_TAB_BACKGROUND,

}

package unnamed;

/**
 * How the top controls of a page follow it: always shown, always hidden, or scrolled in and out
 * with the page.
 */
public enum WindowTransition {
    ALWAYS_SHOW, ALWAYS_HIDE, SCROLL_IN
}

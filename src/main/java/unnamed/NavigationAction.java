package unnamed;

/**
 * Navigation kinds: default, open URL, reload, and back or forward.
 */
enum NavigationAction {
    DEFAULT,
    OPEN_URL,
    RELOAD_PAGE,
    NAVIGATION_BACK,
    NAVIGATION_FORWARD,
}

package unnamed;

/**
 * The function menu's controller: the actions of its share, find, settings and exit buttons, and
 * hiding the menu.
 */
public interface LifecycleCallbacks {
    void onShare();

    void hideMenu(final boolean animate);

    void onFindInPage();

    void onOpenSettings();

    void onExit();
}

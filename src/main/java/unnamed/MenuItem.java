package unnamed;

/**
 * One entry of a popup menu: its title (a string resource), the action it posts and whether it
 * can be chosen.
 */
public final class MenuItem {
    /**
     * A string resource id, not the text.
     */
    public final int title;
    public final MenuAction action;
    public final boolean enabled;

    public MenuItem(int title, MenuAction action, boolean enabled) {
        this.title = title;
        this.action = action;
        this.enabled = enabled;
    }
}

package unnamed;

/**
 * The popup menu over the page changes.
 */
public class SetMenuEvent {
    /**
     * The menu that takes the place of the current one.
     */
    public final AnchorPopupView menu;

    public SetMenuEvent(AnchorPopupView menu) {
        this.menu = menu;
    }
}

package unnamed;

/**
 * The function menu was shown or hidden.
 */
public final class MenuShownEvent {
    public final boolean shown;

    public MenuShownEvent(boolean shown) {
        this.shown = shown;
    }
}

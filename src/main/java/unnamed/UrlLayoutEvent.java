package unnamed;

/**
 * Shows or hides the start page's URL field layout.
 */
public class UrlLayoutEvent {
    /**
     * True shows the layout and false hides it.
     */
    public final boolean visible;

    public UrlLayoutEvent(boolean visible) {
        this.visible = visible;
    }
}

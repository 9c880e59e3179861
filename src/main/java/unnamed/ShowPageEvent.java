package unnamed;

/**
 * A page is to be opened in a new tab, in the background when asked.
 */
public class ShowPageEvent {
    public final String target;
    /**
     * True opens the tab without switching to it.
     */
    public final boolean inBackground;
    /**
     * Where the navigation came from.
     */
    public final NavigationSource mode;

    public ShowPageEvent(String target, boolean inBackground, NavigationSource mode) {
        this.target = target;
        this.inBackground = inBackground;
        this.mode = mode;
    }
}

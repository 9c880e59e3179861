package unnamed;

/**
 * With reset set, the current start page scrolls back to its top.
 */
public class ScrollResetEvent {
    /**
     * False leaves the start page's scroll position as it is.
     */
    public final boolean reset;

    public ScrollResetEvent(boolean reset) {
        this.reset = reset;
    }
}

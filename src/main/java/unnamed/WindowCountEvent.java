package unnamed;

/**
 * A window over the page opened or closed.
 */
public class WindowCountEvent {
    public final boolean opened;

    public WindowCountEvent(boolean opened) {
        this.opened = opened;
    }
}

package unnamed;

/**
 * Two values of the browser window: the first and the second offset, in pixels.
 */
public class WindowEvent {
    public final int first;
    public final int second;

    public WindowEvent(int first, int second) {
        this.first = first;
        this.second = second;
    }
}

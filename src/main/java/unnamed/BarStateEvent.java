package unnamed;

/**
 * The number of open tabs changed.
 */
public class BarStateEvent {
    public final int count;

    public BarStateEvent(int count) {
        // Count of open tabs after the change.
        this.count = count;
    }
}

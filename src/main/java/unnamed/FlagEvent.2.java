package unnamed;

/**
 * Event that carries a single boolean.
 */
public class FlagEvent {
    public final boolean flag;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }
}

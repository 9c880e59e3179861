package unnamed;

/**
 * Posted when the start page layout is to be updated or aligned to the action bar; a running
 * header offset animation ends on it.
 */
public class LayoutEvent {
    public final LayoutAction action;

    public LayoutEvent(LayoutAction action) {
        this.action = action;
    }
}

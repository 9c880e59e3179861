package unnamed;

/**
 * Posted false when the speed-dial grid enters edit mode and true when it has left it.
 */
public class PageInteractionEvent {
    /**
     * False while the grid is in edit mode, true after it leaves.
     */
    public final boolean enabled;

    public PageInteractionEvent(boolean enabled) {
        this.enabled = enabled;
    }
}

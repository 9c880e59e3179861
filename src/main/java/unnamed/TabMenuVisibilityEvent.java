package unnamed;

/**
 * Posted by the tab menu when it is shown or hidden.
 */
public final class TabMenuVisibilityEvent {
    /**
     * Posted on both showing and hiding; false means hidden.
     */
    public final boolean visible;

    public TabMenuVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}

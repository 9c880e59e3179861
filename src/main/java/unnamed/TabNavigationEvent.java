package unnamed;

/**
 * Moves from the current tab to the target tab.
 */
public class TabNavigationEvent {
    public final TabItem target;
    public final boolean forward;
    public final boolean animate;

    public TabNavigationEvent(TabItem target, boolean forward, boolean animate) {
        this.target = target;
        this.forward = forward;
        // When animate is false the move happens at once; forward gives its direction.
        this.animate = animate;
    }
}

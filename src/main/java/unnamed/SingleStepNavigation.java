package unnamed;

/**
 * Step one step back/forth in the history.
 */
public final class SingleStepNavigation extends NavigationEvent {
    /**
     * Always moves exactly one step in the given direction.
     */
    public SingleStepNavigation(NavigationDirection direction) {
        super(direction, 1);
    }
}

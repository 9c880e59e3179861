package unnamed;

/**
 * Carries the saved history of a tab whose current page goes to the recently closed list.
 */
public final class TabHistoryEvent {
    /**
     * The saved history that goes with the closed page.
     */
    public final StateStore history;

    public TabHistoryEvent(StateStore history) {
        this.history = history;
    }
}

package unnamed;

/**
 * How far a tab's page has loaded, as its TabLoadStateChangedEvent tells.
 */
public enum TabLoadState {
    /**
     * A resource of the page arrived; the load may still go on.
     */
    NewResourceArrived,
    LoadingFinished
}

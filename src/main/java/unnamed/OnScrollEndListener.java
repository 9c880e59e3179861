package unnamed;

/**
 * Told when a scroll of the tab list has come to its end.
 */
public interface OnScrollEndListener {
    /**
     * Called after the scroll has ended, not while the list still moves.
     */
    void onScrollEnd();
}

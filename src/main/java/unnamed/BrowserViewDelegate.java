package unnamed;

/**
 * What a WebView page view does beyond a BrowserView: scripts, text size, paging, swipe
 * navigation and fullscreen.
 */
public interface BrowserViewDelegate extends TextResultCallback {
    /**
     * Gets a script's result as a string, as TextResultCallback passes it.
     */
    void onResult(String javascript);

    void setFullscreen(boolean fullscreen);

    void setTopInset(int topInset);

    boolean canScrollPage(boolean isForward);

    void setScrollbarMode(int scrollbarMode);

    void setPageLoadingFlag(boolean loading);

    void setRequestedOrientation(int orientation);

    void setNavigationLocked(boolean locked);

    /**
     * increase picks the direction of the size change.
     */
    void persistFontSize(boolean increase);

    void setHighlightEnabled(boolean enable);

    void refreshSettings();

    boolean canSwipeBack();

    int getSwipeMinMovement();

    boolean supportsSwipeGesture();

    void saveHistoryIndex();
}

/*
 * Declares what ProxyBrowserView forwards to whichever page view is current: saving and restoring
 * a history snapshot, scrolling, input, page-state flags and reload. Only handleComposition has a
 * body. By default it declines the text, so an implementation has to override it to take composing
 * text.
 */
package unnamed;

/**
 * One page view of a tab: a WebView page, an internal page or the empty part. ProxyBrowserView
 * holds one per part and forwards to the current one.
 */
public interface BrowserView extends BrowserTab {
    PluginFragmentHost getStateSnapshot();

    /**
     * Takes back the object that getStateSnapshot returned.
     */
    void setStateSnapshot(PluginFragmentHost history);

    void pushHistoryState();

    String getCurrentUrl();

    int getTextZoom();

    boolean isBusy();

    void flushInput();

    boolean isInteractive();

    int getScrollY();

    void setScrollY(int y);

    void addJavascriptInterface(Object object, String name);

    boolean pageScroll(boolean down, boolean forward, boolean inverted);

    void setTouchActive(boolean active);

    void setMediaPlaying(boolean playing);

    void setBackgrounded(boolean backgrounded);

    void setNightMode(boolean nightMode);

    void setTouchScrollEnabled(boolean enabled);

    boolean isSaveable();

    void reloadPage();

    void clearSelection();

    boolean isHistoryEmpty();

    /** Takes the input method's composing text into the page; false leaves it to others. */
    default boolean handleComposition(String text, int start, int end) {
        return false;
    }
}

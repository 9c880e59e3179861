/*
 * Sets out what a tab's page engine must offer: loading URLs with or without a referrer, history
 * moves, text zoom, page saving, in-page search, and the start, stop, attach, show, pause and
 * low-memory callbacks from the tab that hosts it.
 */
package unnamed;

/**
 * The life cycle, loading and history of a browser tab.
 */
public interface BrowserComponent {
    boolean isLoading();

    void destroy();

    void loadUrl(String url, NavigationSource source);

    void loadUrlWithReferrer(String url, NavigationSource source, String referrer);

    PageEntryList snapshotParts();

    void setTextZoom(int textZoom);

    void dispatchEvent(LoadCallback callback, LoadType type, int height, LoadListener2 listener);

    void goToOffset(int offset);

    void goBack();

    boolean canGoBack();

    void goForward();

    void reset();

    boolean canGoForward();

    boolean isFocused();

    void onStart();

    void onStop();

    void onAttach();

    void onDetach();

    void onShow();

    void onHide();

    void onPause();

    void onResume();

    Runnable getPendingAction();

    void onLowMemory();

    boolean savePage(String url);

    EngineType getEngineType();

    boolean isPersistent();

    /**
     * find starts a search for the text; findNext and findPrevious step through the matches;
     * clearFind ends it.
     */
    void find(String text);

    void findNext();

    void findPrevious();

    void clearFind();
}

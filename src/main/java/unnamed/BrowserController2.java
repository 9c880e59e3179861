/*
 * Declares the browser operations that other code reaches through one object: page loading and
 * navigation, tabs, the menu, title and status bar colour, fullscreen and security queries, state
 * saving, scheduled updates and URL blocking checks.
 */
package unnamed;

public interface BrowserController2 {

    void stopLoading();

    void reload();

    void refresh();

    void openUrl(String url, NavigationSource source);

    void openUrlWithReferrer(String url, NavigationSource source, String targetGroup);

    void goBack();

    void goForward();

    void newTab();

    void closeTab();

    void showHome();

    boolean canGoBack();

    void showMenu();

    void hideMenu();

    void setTitle(String title);

    boolean isFullscreen();

    boolean isSecure();

    EngineType getTabManager();

    PageEntryList getToolbar();

    Runnable getPendingTask();

    void saveState();

    boolean isPrivate();

    void onResume();

    void setStatusBarColor(int color);

    void scheduleUpdate(LoadCallback callback, LoadType type, int delay, LoadListener2 listener2);

    boolean isUrlBlocked(String url);

}

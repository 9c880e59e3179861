/*
 * Contract for the object that owns the browser's tabs. It creates, selects, reorders and closes
 * tabs, and applies display settings such as font size, display mode and offset. It resolves and
 * opens URLs, saves and restores its state as a Persistable, and reacts to memory pressure
 * callbacks.
 */
package unnamed;

import android.app.Activity;

import java.util.List;

public interface BrowserController {
    Activity getActivity();

    int getTabCount();

    TabItem getCurrentTab();

    /**
     * By default the active tab is simply the current tab; implementations may override.
     */
    default TabItem getActiveTab() {
        return getCurrentTab();
    }

    List getTabs();

    TabItem createTab(TabItem afterItem, boolean autoAttach, String url,
                      NavigationSource source);

    void setCurrentTab(TabItem item);

    void closeTab(TabItem item);

    void setFontSize(int fontSize);

    boolean isFullscreen();

    void setDisplayMode(int mode);

    void setOffset(float x, float y);

    String resolveUrl(String url);

    void closeOtherTabs(TabItem item);

    void openLink(String url, UriResolver resolver);

    void clearCache();

    Persistable getCurrentState();

    Persistable replaceState(Persistable state);

    void restoreState(Persistable state);

    void moveTabToFront(TabItem item);

    void onLowMemory();

    void onTrimMemory(int level);
}

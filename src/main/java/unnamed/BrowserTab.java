/*
 * Contract for one tab of a browser engine: loading URLs with a referrer policy, reporting
 * progress and security, applying font, zoom, toolbar and visibility settings, handling the back
 * key, and restoring saved page entries. The tab reports back through the BrowserTabListener
 * passed to setListener, and the navigation callback methods register and remove context menu
 * controllers.
 */
package unnamed;

import android.view.View;

import com.opera.android.op.WebReferrerPolicy;

/**
 * A browser tab: loading, navigation and view state.
 */
public interface BrowserTab extends BrowserComponent {
    void setScrollPosition(int x, int y);
    void setTouchPosition(float x, float y);

    /**
     * Loads a URL.
     */
    void loadUrlWithPolicy(String url, boolean isSpecular, String postData, String threadId,
            WebReferrerPolicy referrerPolicy, boolean forceNewPart);

    /** Update the listener for callbacks. */
    void setListener(BrowserTabListener listener);

    int getProgress();
    void setMinFontSize(int size);
    void setPageState(WindowTransition transition, boolean openHomeScreen);
    void setFontSize(int size);
    void setToolbarVisible(boolean visible);
    void setZoomBounds(int minPercentage, int maxPercentage);

    boolean handleBackKey(boolean boolArg);
    void setNavigationCallback(ContextMenuController ctxMenuController);
    void clearNavigationCallback(ContextMenuController ctxMenuController);
    View getContentView();

    void setVisible(boolean visible);

    public boolean isSecure();
    void restoreParts(PageEntryList entries, boolean saveOnEnter);
}

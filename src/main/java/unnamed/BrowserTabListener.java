package unnamed;

import com.opera.android.op.WebMediaPlayState;

/**
 * Listener for callbacks from a {@link BrowserTab}: what its current page reports to the tab
 * that shows it.
 *
 */
public interface BrowserTabListener {
    void onProgressChanged(double progress);

    /** The page opened a new tab (window.open or a link with a target). */
    void openNewTab(BrowserTab browserTab, boolean foreground);

    void showDialog(DialogProvider dialogProvider);

    /** A resource of the page arrived after the page was reported loaded. */
    void onNewResource();

    void setMediaPlayState(WebMediaPlayState state);

    void setLastUrl(String url);

    /**
     * Each callback must be completed with onDone, with or without a result, so the page can
     * continue.
     */
    void showJsAlert(StringCallback callback, boolean isMainFrame, String url, String message);

    void showJsPrompt(StringCallback callback, boolean isMainFrame, String url, String message,
            String defaultPrompt);

    void showJsConfirm(StringCallback callback, boolean isMainFrame, String url, String message);

    void showJsBeforeUnload(StringCallback callback, boolean isMainFrame, String message,
            boolean isReload);

    void requestPermission(PermissionType permissionType, String origin, PermissionCallback callback);

    /**
     * @param contentType Content type of file to accept
     * @param capture Capture type of file to accept
     * @param fileChooserListener Listener for file selection
     */
    void chooseFile(String contentType, String capture, FileChooserListener fileChooserListener);

    void setEnabledState(boolean enabled);

    /** The page's render process is gone. */
    void enterFullscreen();

    void setForeground(boolean foreground);

    /**
     * Returns whether the context menu was shown for the anchor.
     */
    boolean showContextMenu(MenuAnchor anchor);

    /**
     * Determine whether loading the url should be overridden.
     * @param url The requested url
     * @param userGesture True if the url is opened with a touch gesture
     * @param redirect True for a redirect
     */
    boolean shouldOverrideUrlLoading(String url, boolean userGesture, boolean redirect);

    void setTitle(String title);

    TabItem getTabItem();

    void onStateChangedCompat(int index, String url, String iconUrl, String title,
            boolean isSpecialUrl, boolean isUserGesture);

    void setLoading(boolean loading);

    void onLayoutChanged();

    void onPause();

    void onDetach();
}

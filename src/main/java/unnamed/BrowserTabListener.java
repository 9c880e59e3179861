package unnamed;

import com.opera.android.op.WebMediaPlayState;

/**
 * Listener for callbacks from a {@link BrowserTab}.
 *
 */
public interface BrowserTabListener {
    /**
     * Returns whether the context menu was shown for the anchor.
     */
    boolean onContextMenu(MenuAnchor anchor);

    void onLoadingChanged(boolean isLoading);

    void onPageReady();

    /**
     * Determine whether loading the url should be overridden.
     * @param url The requested url
     * @param manual True if the url is manually entered
     * @param hasGesture True if url is opened with touch gesture
     */
    boolean shouldOverrideUrl(String url, boolean manual, boolean hasGesture);

    void onPartChanged(BrowserTab part, boolean isPrimary);

    void onUrlChanged(String url);
    void onTitleChanged(String title);
    void onMediaStateChanged(WebMediaPlayState state);
    void onTabClosed();
    void onStart();
    void onDialogShown(DialogProvider menu);
    void onFullscreenChanged(boolean isEnabled);

    void onDialogRequested(int type, String title, String msg, String url, boolean isForeground, boolean isIncognito);

    /**
     * onFileChooser
     * @param contentType Content type of file to accept
     * @param capture Capture type of file to accept
     * @param fileChooserListener Listener for file selection
     */
    void onFileChooser(String contentType, String capture, FileChooserListener fileChooserListener);

    /**
     * onPermissionRequest
     * @param permissionType Permission type
     * @param callback Callback for permission request
     */
    void onPermissionRequest(PermissionType permissionType, String tryUrl, PermissionCallback callback);

    TabItem getTabItem();

    /**
     * Each callback must be completed with onDone, with or without a result, so the page can
     * continue.
     */
    void onBeforeUnload(StringCallback callback, boolean isMainFrame, String url, String message);

    void onAlert(StringCallback callback, boolean isMainFrame, String url, String message);

    /**
     * The second string is a host, not a URL.
     */
    void onJsConfirm(StringCallback callback, boolean isMainFrame, String host, boolean isRedirect);

    void onJsPrompt(StringCallback callback, boolean isMainFrame, String url, String message,
            String defaultPrompt);

    void onStop();

    void onPageFinished();
    void onScaleChanged(double newScale);
    void setTabVisible(boolean isVisible);
}

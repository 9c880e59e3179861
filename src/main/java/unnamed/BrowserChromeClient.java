/*
 * Receives WebView chrome callbacks for one WebviewBrowserView and passes them on to that
 * browser's sessionController and shared fields. JavaScript dialogs, geolocation prompts and file
 * choosing are each wrapped in a small callback object that holds the WebView's result handle
 * until the session controller answers. Fullscreen video is entered through enterFullscreen and
 * left through onHideCustomView. Both use the browser fields customView, customViewCallback,
 * videoView, pendingFullscreen, originalSystemUi and customViewContainer, so hiding undoes what
 * entering stored. Page progress, icons and titles feed the browser's ProgressTracker,
 * FaviconCache, TitleCache and history.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Also serves as the MediaPlayer completion and error listener of a fullscreen VideoView, so a
 * video that plays to its end closes fullscreen.
 */
final class BrowserChromeClient extends WebChromeClient implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * The tab whose fields this client reads and writes; the helper callback classes reach the tab
     * through this field.
     */
    final WebviewBrowserView browser;

    /**
     * Inflated on the first request and returned for every later video load.
     */
    private View loadingView;

    public BrowserChromeClient(WebviewBrowserView browser) {
        this.browser = browser;
    }

    // Cuts the URL down to scheme, host and the first slash
    private static String onResult(String url) {
        if (url != null) {
            int fromIndex = 0;
            int schemeIndex = url.indexOf("//");
            if (schemeIndex >= 0) {
                fromIndex = schemeIndex + 2;
            }
            int slashIndex = url.indexOf('/', fromIndex);
            if (slashIndex >= 0) {
                url = url.substring(0, slashIndex + 1);
            }
        }
        return url;
    }

    /**
     * If a custom view is already shown and a callback is given, the new view is refused by
     * telling its callback it was hidden. Otherwise the current state is saved into the browser
     * fields for onHideCustomView to restore, and the view is laid over the whole window decor.
     */
    private void enterFullscreen(View view, int requestedOrientation,
                                 CustomViewCallback callback) {
        // A null view does nothing.
        if (view != null) {
            if (browser.customView != null && callback != null) {
                try {
                    callback.onCustomViewHidden();
                } catch (Throwable ignored) {
                    // Not a big deal
                }
            } else {
                // Focus and the requested orientation are saved before anything changes, so
                // onHideCustomView can give focus back and restore the orientation.
                browser.customViewContainer = browser.activity.getWindow()
                        .getCurrentFocus();
                browser.originalSystemUi = browser.activity
                        .getRequestedOrientation();
                browser.activity
                        .setRequestedOrientation(requestedOrientation);
                browser.customView = view;
                browser.customViewCallback = callback;

                browser.customView.setBackgroundColor(Color.BLACK);

                ((ViewGroup) browser.activity.getWindow().getDecorView())
                        .addView(browser.customView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                // The view's own keep-screen-on flag is kept in pendingFullscreen and put back on
                // hide; while the view is shown, the screen stays on.
                browser.pendingFullscreen = view.getKeepScreenOn();
                view.setKeepScreenOn(true);

                // Only a FrameLayout whose focused child is a VideoView gets listeners. For that
                // view, the end of playback reaches onHideCustomView through onCompletion.
                if (view instanceof FrameLayout) {
                    View focusedChild = ((FrameLayout) view)
                            .getFocusedChild();
                    if (focusedChild instanceof VideoView) {
                        browser.videoView = (VideoView) focusedChild;
                        ((VideoView) focusedChild).setOnErrorListener(this);
                        ((VideoView) focusedChild).setOnCompletionListener(this);
                    }
                }
                browser.activity.setRequestedOrientation(requestedOrientation);
                // setEnabledState(true) here and setEnabledState(false) in onHideCustomView
                // bracket the fullscreen period.
                browser.sessionController.setEnabledState(true);
            }
        }
    }

    /**
     * Every chooser entry point ends here. The callback is parked in browser.fileChooserCallback,
     * where FileChooserCallback later delivers the chosen file or null.
     */
    private void startFileChooser(
            ValueCallback<Uri> uploadFileCallback,
            String acceptType, String capture) {

        browser.fileChooserCallback = uploadFileCallback;
        browser.sessionController.chooseFile(acceptType, capture,
                new FileChooserCallback(this));
    }

    @Override
    public final View getVideoLoadingProgressView() {
        if (loadingView == null) {
            loadingView = LayoutInflater.from(browser.webView.getContext())
                    .inflate(R.layout.webview_video_loading_progress, null);
        }
        return loadingView;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // A video that plays to its end leaves fullscreen by the same path the WebView uses.
        onHideCustomView();
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true marks every console message as handled, so the WebView does not log any
        // of them itself.
        return true;
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean dialog,
                                        boolean userGesture, Message resultMsg) {

        // With popup blocking on, only windows opened by a user gesture get through. Returning
        // false tells the WebView that no window was made.
        if (SettingsManager.getInstance().getBoolean("ad_filter_webpage_ads_and_block_popups") && !userGesture) {
            return false;
        }
        WebView childView;
        // Under the tab limit, the new window becomes a real tab. At the limit, a TabLimitEvent is
        // posted and a detached WebView catches the load; its LinkClickClient sends any URL it
        // tries to open into this tab instead.
        if (AppContext.getMainActivity().tabManager.getTabCount() < DeviceInfoUtils.getMaxTabCount()) {
            WebviewBrowserView childBrowser;
            childBrowser = (WebviewBrowserView) browser.browserManager
                    .createController();
            browser.sessionController.openNewTab(childBrowser,
                    true);
            childView = childBrowser.webView;
        } else {
            EventBus.post(new TabLimitEvent());
            childView = new WebView(view.getContext());
            childView.setWebViewClient(new LinkClickClient(this));
        }
        ((WebView.WebViewTransport) resultMsg.obj)
                .setWebView(childView);
        // Handing the child WebView back through the transport message connects it to the opener;
        // returning true confirms that a window was created.
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false leaves the error unhandled here, so the player's default error handling
        // still runs.
        return false;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin,
                                                         GeolocationPermissions.Callback callback) {
        // The answer comes back later through GeolocationPromptCallback, which holds the same
        // origin and WebView callback.
        PermissionCallback listener = new GeolocationPromptCallback(
                this, callback, origin);
        browser.sessionController.requestPermission(
                PermissionType.GeolocationPermission, origin, listener);
    }

    /**
     * Undoes enterFullscreen. It restores the keep-screen-on flag, removes the view, detaches the
     * VideoView listeners, then restores the orientation and focus saved on entry. When no custom
     * view is shown it does nothing, so repeated calls have no effect.
     */
    @SuppressLint("WrongConstant")
    @Override
    public final void onHideCustomView() {
        if (browser.customView != null) {
            browser.customView
                    .setKeepScreenOn(browser.pendingFullscreen);
            browser.customView.setVisibility(View.GONE);
            // A failure to remove the view is swallowed, so the rest of the state is still reset.
            try {
                ((ViewGroup) browser.activity.getWindow().getDecorView())
                        .removeView(browser.customView);
            } catch (Exception e) {
                // Ignored
            }
            browser.customView = null;
            // The callback is told about hiding only below API 19; from API 19 on it is simply
            // dropped.
            if (browser.customViewCallback != null
                    && Build.VERSION.SDK_INT < 19) {
                try {
                    browser.customViewCallback.onCustomViewHidden();
                } catch (Throwable ignored) {
                    // Not a big deal
                }
            }
            browser.customViewCallback = null;
            // Clearing the listeners stops a later completion on the old VideoView from calling
            // back into this client.
            if (browser.videoView != null) {
                browser.videoView.setOnErrorListener(null);
                browser.videoView.setOnCompletionListener(null);
                browser.videoView = null;
            }
            browser.sessionController.setEnabledState(false);
            browser.activity
                    .setRequestedOrientation(browser.originalSystemUi);
            if (browser.customViewContainer != null) {
                browser.customViewContainer.requestFocus();
            }
        }
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message,
                                   JsResult result) {
        StringCallback callback = new JsAlertCallback(
                this, result);
        browser.sessionController.showJsAlert(callback, false,
                onResult(url), message);
        return true;
    }

    @Override
    public final boolean onJsBeforeUnload(WebView view, String url,
                                          String message, JsResult result) {
        StringCallback callback = new JsAlertCallback(
                this, result);
        // The browser's reloadPending flag is read when the dialog is requested and passed along
        // with it.
        boolean actuallyReloading = browser.reloadPending;
        browser.sessionController.showJsBeforeUnload(callback, false, message,
                actuallyReloading);
        browser.saveHistoryIndex();
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message,
                                     JsResult result) {
        StringCallback callback = new JsAlertCallback(
                this, result);
        browser.sessionController.showJsConfirm(callback, false,
                onResult(url), message);
        return true;
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message,
                                    String defaultValue, JsPromptResult result) {
        // Prompt replies carry the typed text back through JsPromptCallback, unlike alerts and
        // confirms, whose JsAlertCallback ignores any text.
        StringCallback callback = new JsPromptCallback(
                this, result);
        browser.sessionController.showJsPrompt(callback, false,
                onResult(url), message, defaultValue);
        return true;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // Progress is handled only while the tracker's stage isn't 3 and the WebView's URL still
        // equals the lastUrl stored by onPageStarted, so reports for a different URL are dropped.
        ProgressTracker tracker = browser.touchHelper;
        String url = view.getUrl();
        if (tracker.stage != 3 && TextUtils.equals(url, tracker.lastUrl)) {
            // Finish early once enough of the page has arrived
            if (tracker.finished && (tracker.stage == 2 && newProgress >= 69 || newProgress >= 79)) {
                tracker.finishLoading();
            } else {
                // Progress goes to the session controller as a fraction, e.g. 45 becomes 0.45.
                tracker.tab.sessionController.onProgressChanged(newProgress / 100.0);
            }
        }
    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        // Null or recycled icons are skipped.
        if (icon != null && !icon.isRecycled()) {
            Bitmap copy;
            // From API 19 the icon is copied as an immutable bitmap before caching; below that,
            // the WebView's own bitmap is cached as is.
            if (Build.VERSION.SDK_INT < 19) {
                copy = icon;
            } else {
                copy = icon.copy(icon.getConfig(), false);
            }
            if (copy != null) {
                FaviconCache cache = FaviconCache.getInstance();
                String url = view.getUrl();
                String name = FaviconCache.fileNameFor(url);
                // A URL that FaviconCache gives no file name for is not cached.
                if (name != null) {
                    Bitmap cached = (Bitmap) cache.bitmapCache.get(name);
                    // Only the first icon for a name is kept in memory. It must have non-zero
                    // width and height and at most 10 * 1024 = 10240 bytes as counted by
                    // BitmapUtils.getByteCount.
                    if (cached == null && copy.getWidth() > 0
                            && copy.getHeight() > 0
                            && BitmapUtils.getByteCount(copy) <= 10 * 1024) {
                        cache.bitmapCache.put(name, copy);
                        File diskEntry = new File(cache.directory, name);
                        // Rewrite the file only when it is missing or a week old
                        if (!diskEntry.exists()
                                || System.currentTimeMillis()
                                - diskEntry.lastModified() >= 7L * 24L * 60L * 60L * 1000L) {
                            // The age limit is 7 * 24 * 60 * 60 * 1000 = 604800000 ms, so a file
                            // written six days ago is left as it is.
                            FileOutputStream out = null;
                            try {
                                out = new FileOutputStream(diskEntry);
                                // PNG is lossless, so the quality value of 100 has no effect on
                                // the output.
                                copy.compress(Bitmap.CompressFormat.PNG, 100,
                                        out);
                            } catch (FileNotFoundException e) {
                                // Skip caching this icon
                            } finally {
                                // The stream is closed whether or not compression succeeded.
                                CommonUtils.closeAllQuietly(new Closeable[]{out});
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        // The title is cached against the current URL in TitleCache, in private mode as well.
        TitleCache.putTitle(view.getUrl(), title);
        // The visit recorded for the page (its history item) takes its title; private tabs record
        // none.
        WebHistoryItem page = view.copyBackForwardList().getCurrentItem();
        if (page != null && !SettingsManager.getInstance().getBoolean("private_mode")) {
            BrowserApi.renameHistoryEntry(page.getUrl(), title);
        }
        browser.currentTitle = title;

        if (view instanceof EnhancedWebView) {
            ((EnhancedWebView) view).recordUrl((String) null);
        }

        // With the Chromium engine, the history update is posted to the WebView's queue through
        // DeferredTitleTask, which skips it if the browser was destroyed in the meantime.
        // Otherwise the update runs at once and the title is also pushed to the session
        // controller.
        if (WebViewUtils.usesChromiumEngine) {
            browser.webView.post(titleUpdater);
        } else {
            titleUpdater.run();
            browser.sessionController.setTitle(title);
        }
    }

    @Override
    public final void onShowCustomView(View view, int requestedOrientation,
                                       CustomViewCallback callback) {
        enterFullscreen(view, requestedOrientation, callback);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        // The older two-argument form carries no orientation, so landscape is requested.
        enterFullscreen(view,
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                callback);
    }

    public final void openFileChooser(ValueCallback<Uri> uploadFileCallback) {
        // A missing accept type and capture value are passed as empty strings.
        startFileChooser(uploadFileCallback, "", "");
    }

    public final void openFileChooser(ValueCallback<Uri> uploadFileCallback,
                                      String acceptType) {
        startFileChooser(uploadFileCallback, acceptType, "");
    }

    @Override
    public final void openFileChooser(ValueCallback<Uri> uploadFileCallback,
                                      String acceptType, String capture) {
        startFileChooser(uploadFileCallback, acceptType, capture);
    }

    // From API 21 on, the WebView asks here and no longer calls openFileChooser; the one chosen
    // file goes back as a list.
    @Override
    public final boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                           FileChooserParams fileChooserParams) {
        startFileChooser(uri -> filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri}),
                TextUtils.join(",", fileChooserParams.getAcceptTypes()),
                fileChooserParams.isCaptureEnabled() ? "*" : "");
        return true;
    }

    /**
     * One DeferredTitleTask instance serves every title, so each post runs the same history
     * update.
     */
    private final Runnable titleUpdater = new DeferredTitleTask(this);

}

/*
 * Adapts an Android WebView to the browser's tab view interfaces: the constructor sets up
 * settings, clients and the user agent, and the instance then loads URLs, reports page changes and
 * handles find, zoom, fullscreen and lifecycle calls for one tab. Loads go through
 * loadUrlWithReferrer, which resolves saved pages, offers custom-scheme links to other apps and
 * otherwise calls the WebView. updateCurrentHistory, also reached through pushHistoryState,
 * reports each new page to the listener from setListener, so that listener must be set before
 * loads, resets or history updates. History is copied out by snapshotParts and written back by
 * restoreParts, which on the Chromium engine builds a pickled state in a format probed once by
 * detectStateFormat. Static fields share user-agent parts, the probed format, excluded
 * certificates and an optional URL interceptor across all instances.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.VideoView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.browser.webview.WebviewBrowserManager;
import com.opera.android.light.Pickle;
import com.opera.android.op.WebReferrerPolicy;
import com.opera.android.settings.SettingsManager;
import com.opera.base.ThreadUtils;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebviewBrowserView implements BrowserView, BrowserViewDelegate {

    /**
     * Process-wide, so the first-open timestamp in loadUrlWithReferrer is reported at most once
     * per process rather than once per tab, and only once a network connection exists.
     */
    private static boolean firstOpenReported;
    /**
     * Lazily filled caches for user-agent pieces, shared by all instances; whichever view computes
     * a value first fixes it for the process.
     */
    private static String webKitVersion = null;
    private static String browserVersion = null;
    private static String appVersionName = null;
    /**
     * Inserted into every generated user agent after the Version token; setProductName changes
     * only user agents built after the call.
     */
    private static String productName = "Opera";
    /**
     * Appended to the user agent each time loadUrlWithReferrer runs; the string set by
     * applySettings does not include it.
     */
    private static String userAgentSuffix = "";
    /**
     * Consulted by consumeExternalUrl before a custom-scheme URL reaches the link handler; null
     * means no interception.
     */
    static UrlInterceptor interceptor = null;
    /**
     * Zero until detectStateFormat finds a format a scratch WebView accepts; while it stays zero
     * the probe runs again on each call.
     */
    private static int stateFormatVersion = 0;
    /**
     * Candidate formats in the order probed; writeHistoryItem adds one trailing int per entry when
     * the version is at least the second candidate.
     */
    private static final int[] stateVersions = new int[] {
            20121126,
            20130814
    };
    static byte[] cachedState = null;
    static SoftReference cachedRef;
    // certificate names and URLs that are not reported as secure
    static Set trustedCertNames = new HashSet();
    /**
     * Filled by updateSecurityState while certCheckPending is set; being static, entries persist
     * for every tab in the process.
     */
    static Set trustedUrls = new HashSet();
    /**
     * Incremented by each constructor call; nothing in this class decreases it.
     */
    static int instanceCount = 0;
    /**
     * Archive writer bound to this view's WebView; savePage delegates to it.
     */
    private final ArchiveSaver bookmarkMatcher;
    // extracts the real URL embedded in an OperaPage marker
    private static final Pattern operaPagePattern = Pattern.compile("--OperaPage=(.*?)--");
    /**
     * Pixel height read once from resources; setScrollY and getScrollY convert offsets against it.
     */
    private final int actionBarHeight;
    final Activity activity;
    final BrowserChromeClient chromeClient;
    /**
     * Empty-URL entry that detectStateFormat writes as the single entry of each probe state.
     */
    private final PageEntry blankHistoryItem;
    /**
     * goToOffset and reset clear its pendingUrl and lastStartTime before a navigation or stop.
     */
    private final PageWebViewClient viewClient = new PageWebViewClient(this);
    /**
     * Registered on the EventBus in the constructor and unregistered in destroy.
     */
    private final BusEventHandler lifecycleListener;
    private final boolean offscreen;
    public final EnhancedWebView webView;
    public WebviewBrowserManager browserManager;
    /**
     * Set only by setListener; most methods use it without a null check, so it must be set before
     * loads, resets, security updates or history reports.
     */
    PluginStateListener sessionController;
    boolean listenerAdded;
    /**
     * Archive load for a saved page; cancelled by every new load, reload, reset and destroy so two
     * loads never write into the view at once.
     */
    ArchiveLoader pendingLoad;
    /**
     * Queued thumbnail capture; non-null while queued so dispatchEvent queues no second one, and
     * cleared by getPendingAction.
     */
    Runnable deferredRunnable;
    VideoView videoView;
    WebChromeClient.CustomViewCallback customViewCallback;
    View customView;
    View customViewContainer;
    int originalSystemUi;
    boolean pendingFullscreen;
    /** Set once a user navigation was handed to the tab; later ones go to it too. */
    boolean urlOverridden;
    ValueCallback fileChooserCallback;
    boolean fullscreenActive = false;
    boolean reloadPending = false;
    boolean certCheckPending = false;
    boolean stateDirty;
    /**
     * Set by destroy; onResult then ignores all scripts.
     */
    boolean destroyed;
    /**
     * Held from a typed load until the next history report passes it to the listener, then cleared
     * so later pages are not marked as typed.
     */
    private String pendingTypedUrl;
    private boolean webViewPaused = false;
    // -1 means the orientation from settings is used
    private int requestedOrientation = -1;
    /**
     * Saved page behind the page now shown, or null; isSaveable reports whether it is set.
     */
    private SavedPageEntry resolvedUrl = null;
    /**
     * Last saved-page lookup result, kept so updateCurrentHistory repeats the lookup only when the
     * file path changes.
     */
    private SavedPageEntry currentResolvedUrl = null;
    // stored as actionBarHeight minus the offset
    private int toolbarOffset;
    /**
     * Total matches and the 1-based active match, kept only on SDK below 16 where no find listener
     * exists; both are 0 when nothing matched.
     */
    private int findMatchCount;
    private int findActiveIndex;
    final ProgressTracker touchHelper;
    /**
     * Custom-scheme URL waiting to be handed to another app; consumeExternalUrl clears it when it
     * takes it.
     */
    private String pendingExternalUrl = null;
    /**
     * Last URL reported to the listener; reloadPage nulls it so the reloaded page is reported
     * again.
     */
    String currentUrl = null;
    String currentTitle = null;
    /**
     * Truncation recorded by saveHistoryIndex: entries at or past pendingHistorySize are treated
     * as gone while the WebView still holds them; -1 and 0 mean no truncation.
     */
    private int pendingHistoryIndex = -1;
    private int pendingHistorySize = 0;
    /**
     * While true, pageScroll refuses to scroll down.
     */
    private boolean navigationLocked = false;
    /**
     * Checked by canScrollPage; set through setTouchScrollEnabled.
     */
    private boolean horizontalScrollEnabled = true;

    /**
     * The context must be an Activity, since it is cast when stored; the WebView is created first
     * because every later step configures it.
     */
    public WebviewBrowserView(Context context) {
        chromeClient = new BrowserChromeClient(this);
        blankHistoryItem = new SimplePageEntry("");
        webViewPaused = false;
        requestedOrientation = -1;
        touchHelper = new ProgressTracker(this);
        webView = EnhancedWebView.create(context, this);
        instanceCount++;
        boolean bool = SettingsManager.getInstance().getBoolean("fullscreen");
        // The title-bar placeholder is used only on the non-Chromium engine with fullscreen off.
        if (!WebViewUtils.usesChromiumEngine && !bool) {
            webView.setTitleBarPlaceholder(true);
        }
        webView.setFullscreen(bool);
        SettingsManager.getInstance().getBoolean("night_mode");
        WebSettings localWebSettings = webView.getSettings();
        localWebSettings.setLoadWithOverviewMode(true);
        localWebSettings.setUseWideViewPort(true);
        localWebSettings.setSupportZoom(true);
        localWebSettings.setBuiltInZoomControls(true);
        localWebSettings.setDisplayZoomControls(false);
        WebViewUtils.setPluginStateCompat(localWebSettings, WebSettings.PluginState.ON_DEMAND);
        WebViewUtils.disableLightTouch(localWebSettings);
        localWebSettings.setSupportMultipleWindows(true);
        localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        localWebSettings.setDomStorageEnabled(true);
        localWebSettings.setNeedInitialFocus(false);
        // Before SDK 19 setPageCacheCapacity is called by name through CommonUtils with a capacity
        // of 10, as the method is not part of the public settings API.
        if (Build.VERSION.SDK_INT < 19) {
            CommonUtils.invokeMethod(localWebSettings, "setPageCacheCapacity", new Class[] {
                    Integer.TYPE
            }, Integer.valueOf(10));
        }
        WebViewUtils.applyDatabaseAndCacheSettings(webView);
        // Applies the user-controlled settings; refreshSettings reruns it when they change.
        applySettings();
        webView.setDownloadListener(new DownloadStartListener(this));
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setWebChromeClient(chromeClient);
        // Both clients call back into this view; destroy swaps in plain clients so late callbacks
        // no longer reach it.
        webView.setWebViewClient(viewClient);
        offscreen = false;
        activity = (Activity)context;
        lifecycleListener = new BusEventHandler(this, (byte)0);
        EventBus.register(lifecycleListener);
        actionBarHeight = webView.getResources().getDimensionPixelSize(R.dimen.action_bar_height);
        bookmarkMatcher = new WebArchiveSaver(webView);
    }

    // Finds a Chromium state format version that this WebView accepts and caches it
    private void detectStateFormat() {
        // Each candidate format is tried in turn and every one that yields a non-empty list is
        // stored, so the last accepted entry of stateVersions wins. A scratch WebView is used so
        // the real view's history is untouched.
        if (stateFormatVersion == 0) {
            WebView webView = new WebView(WebviewBrowserView.this.webView.getContext());
            // try several formats
            for (int version : stateVersions) {
                // Construct the session data
                Pickle pickledData = new Pickle();

                final int WEB_HISTORY_STATE_VERSION = version;
                // Header order: format, entry count, current index, the same order restoreParts
                // writes.
                pickledData.WriteInt(WEB_HISTORY_STATE_VERSION);
                pickledData.WriteInt(1); // session.size()
                pickledData.WriteInt(0); // session index

                writeHistoryItem(pickledData, blankHistoryItem, version);

                // Restore the state

                Bundle bundle = new Bundle();
                byte[] bytes = pickledData.GetData();
                bundle.putByteArray("WEBVIEW_CHROMIUM_STATE", bytes);

                // restoreState returns null when it rejects the bytes, so a null or empty list
                // means this format is not accepted.
                WebBackForwardList localWebBackForwardList = webView.restoreState(bundle);

                if (localWebBackForwardList != null && localWebBackForwardList.getSize() > 0) {
                    stateFormatVersion = version;
                }
            }
            // The scratch view is destroyed after all candidates are tried.
            webView.destroy();
        }
    }

    /**
     * Reconciles the WebView's current history entry with what the listener was last told: it
     * unwraps marker URLs, maps saved-page paths to their file URL, flags internal UI pages and
     * reports only when the URL differs from currentUrl or a saved page is shown. Does nothing
     * while the list has no current item.
     */
    final void updateCurrentHistory() {
        WebBackForwardList localWebBackForwardList = webView.copyBackForwardList();
        WebHistoryItem localWebHistoryItem = localWebBackForwardList.getCurrentItem();
        if (localWebHistoryItem != null) {
            // The entry id is fetched by name through CommonUtils and passed to onStateChanged as
            // the history index.
            Integer currentHistoryIndex = (Integer)CommonUtils.invokeMethod(localWebHistoryItem, "getId", null, new Object[0]);

            String url = extractOperaPageUrl(localWebHistoryItem.getUrl());
            if (url == null) {
                url = localWebHistoryItem.getUrl();
            }
            boolean isBookmarked = false;
            boolean isSpecial = false;
            // For a saved-page URL the lookup is by file path and reruns only when the path
            // differs from the cached one; for example a URL with path /x/a while
            // currentResolvedUrl has filename /x/a reuses it without a lookup.
            if (UrlEncoder.isTrustedUrl(url)) {
                String curPath = currentResolvedUrl != null ? currentResolvedUrl.getFilename() : null;
                String newPath = Uri.parse(url).getPath();
                if (!TextUtils.equals(newPath, curPath)) {
                    currentResolvedUrl = SavedPageManager.getInstance().findPageByName(
                            "file://" + newPath);
                }
                resolvedUrl = currentResolvedUrl;
                // A found saved page is reported by its file URL; with no match the original URL
                // stays.
                url =
                        resolvedUrl != null ? resolvedUrl.getFileUrl()
                                : url;
            } else {
                resolvedUrl = null;
            }

            if (UrlEncoder.isOperaUiUrl(url)) {
                isSpecial = true;
            }
            // Called on every update, even when nothing else is reported.
            sessionController.setLastUrl(url);
            // only report when the URL changed or a saved page is shown
            if (!url.equals(currentUrl) || isSaveable()) {
                // The truncation from saveHistoryIndex holds only while the WebView stays at that
                // index; reaching a different index drops it.
                if (hasPendingHistoryIndex() && pendingHistoryIndex != localWebBackForwardList
                        .getCurrentIndex()) {
                    clearPendingHistory();
                }
                // Cache mode -1 is the default mode, replacing the cache-first mode (1) that
                // goToOffset and restoreParts set for history moves.
                webView.getSettings().setCacheMode(-1);
                String localTitle = localWebHistoryItem.getTitle();
                currentTitle = localTitle == null ? "" : localTitle;
                String originalUrl = webView.getOriginalUrl();
                // A hit-test type above 0 means something under the last touch was identified, and
                // sets the last flag passed to onStateChanged.
                if (webView.getHitTestResult() != null && webView.getHitTestResult().getType() > 0) {
                    isBookmarked = true;
                }
                sessionController.onStateChanged(currentHistoryIndex, originalUrl, url,
                        pendingTypedUrl, currentTitle, isSpecial, isBookmarked);
                // A new page is a visit, unless it is an internal page or the tab is private.
                if (!isSpecial && !SettingsManager.getInstance().getBoolean("private_mode")) {
                    BrowserApi.recordVisit(originalUrl, url, currentTitle);
                }
                // Stored last so the next call compares against the URL just reported.
                currentUrl = url;
                pendingTypedUrl = null;
                if (WebViewUtils.usesChromiumEngine) {
                    sessionController.setTitle(currentTitle);
                }
            }
        }
    }

    private void cancelPendingLoad() {
        if (pendingLoad != null) {
            pendingLoad.cancel();
        }
    }

    /**
     * webViewPaused makes each call idempotent, so pause and resume stay paired.
     */
    private void pauseWebView() {
        if (!webViewPaused) {
            webViewPaused = true;
            WebViewUtils.pauseWebView(webView);
            webView.postScrollAdjust();
        }
    }

    private void resumeWebView() {
        if (webViewPaused) {
            webViewPaused = false;
            WebViewUtils.resumeWebView(webView);
        }
    }

    /**
     * Only acts while fullscreenActive is true; the field is cleared before handling so each URL
     * is handled at most once. Returns true if the interceptor claimed it or the link handler
     * reports handling it, and false when nothing was pending or the view is inactive.
     */
    private boolean consumeExternalUrl() {
        boolean res = false;
        if (fullscreenActive && pendingExternalUrl != null) {
            String url = pendingExternalUrl;
            pendingExternalUrl = null;
            if (interceptor != null && interceptor.shouldInterceptUrl(url)) {
                res = true;
            } else {
                res = UrlIntentHandler.handleLink(url);
            }
        }
        return res;
    }

    /**
     * The first call happens inside the constructor's applySettings, before the user agent is
     * replaced, so the number comes from the engine's default string and is then reused
     * process-wide; a fixed fallback is used when no AppleWebKit token is found.
     */
    private String getWebKitVersion() {
        if (webKitVersion != null) {
            return webKitVersion;
        }
        webKitVersion = extractUserAgentVersion(Pattern.compile("(AppleWebKit)/([\\d\\.]+)"));
        if (webKitVersion == null) {
            webKitVersion = "534.24";
        }
        return webKitVersion;
    }

    private String getBrowserVersion() {
        if (browserVersion != null) {
            return browserVersion;
        }
        // The leftmost of Version, Release or Chrome wins, since find returns the first match; for
        // example "Version/4.0 Chrome/30.0" yields 4.0.
        browserVersion = extractUserAgentVersion(Pattern.compile("(Version|Release|Chrome)/([\\d\\.]+)"));
        if (browserVersion == null) {
            browserVersion = "4.01";
        }
        return browserVersion;
    }

    /**
     * versionName of this package, cached for the process; the placeholder string stays if the
     * lookup throws.
     */
    private String getAppVersion() {
        if (appVersionName != null) {
            return appVersionName;
        }
        appVersionName = "unknow";
        try {
            Context applicationContext = this.webView.getContext().getApplicationContext();
            appVersionName = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appVersionName;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void applySettings() {
        WebSettings localWebSettings = webView.getSettings();
        SettingsManager settings = SettingsManager.getInstance();
        localWebSettings.setJavaScriptEnabled(settings.getJavaScript());
        if (SettingsManager.getInstance().getBoolean("private_mode")) {
            localWebSettings.setSaveFormData(false);
        }
        WebViewUtils.setSavePasswordCompat(localWebSettings, Boolean.valueOf(false));
        localWebSettings.setGeolocationEnabled(settings.getBoolean("geolocation"));
        localWebSettings.setUserAgentString(buildUserAgent(settings.getUserAgentType()));
        localWebSettings.setBlockNetworkImage(!settings.isLoadImagesOn());
    }

    private boolean hasPendingHistoryIndex() {
        // Both parts must hold; clearPendingHistory resets them to -1 and 0 together.
        return (pendingHistoryIndex != -1) && (pendingHistorySize > 0);
    }

    private void clearPendingHistory() {
        pendingHistoryIndex = -1;
        pendingHistorySize = 0;
    }

    /**
     * Scales first, then shifts by the scroll position plus toolbarOffset, so page point (scrollX,
     * scrollY + offset) lands at the bitmap's origin; for example zoom 0.5, scrollY 300 and offset
     * 50 shift by -350 page pixels before halving. Returns null when no URL has been reported yet
     * or when drawing throws.
     */
    LoadResult renderToBitmap(PooledBitmap pooledBitmap, int toolbarOffset, float zoom) {
        LoadResult loadResult = null;
        if (currentUrl != null) {
            try {
                Canvas localCanvas = new Canvas(pooledBitmap.bitmap);

                localCanvas.scale(zoom, zoom);
                localCanvas.translate(-webView.getScrollX(), -webView.getScrollY() - toolbarOffset);
                webView.draw(localCanvas);

                loadResult = LoadResult.wrapJavaBitmap(pooledBitmap);
            } catch (Throwable ex) {
            }
        }
        return loadResult;
    }

    /**
     * Formats a user agent for the device type from Build fields, the default locale and the
     * cached versions; any type other than the five handled gives null. Mobile and tablet strings
     * differ only in the "U;" token and the word Mobile.
     */
    private String buildUserAgent(DeviceType deviceType) {
        String formatString = null;
        if ((deviceType == DeviceType.MOBILE) || (deviceType == DeviceType.TABLET)) {
            // Each Build or locale field falls back to a fixed value when empty so the format
            // never receives an empty slot.
            String androidRelease = TextUtils.isEmpty(Build.VERSION.RELEASE) ? "2.2" : Build.VERSION.RELEASE;
            Locale locale = Locale.getDefault();
            String deviceLanguage = null;
            String deviceCountry = null;
            if (locale != null) {
                deviceLanguage = locale.getLanguage();
                deviceCountry = locale.getCountry();
            }
            if (TextUtils.isEmpty(deviceLanguage)) {
                deviceLanguage = "en";
            }
            if (TextUtils.isEmpty(deviceCountry)) {
                deviceCountry = "US";
            }
            String deviceModel = TextUtils.isEmpty(Build.MODEL) ? "Unknow" : Build.MODEL;
            String deviceId = TextUtils.isEmpty(Build.ID) ? "Unknow" : Build.ID;
            String formatStr =
                    deviceType == DeviceType.MOBILE ? "Mozilla/5.0 (Linux; U; Android %s; %s-%s; %s Build/%s) AppleWebKit/%s (KHTML, like Gecko) Version/%s %s/%s Mobile Safari/%s"
                            : "Mozilla/5.0 (Linux; Android %s; %s-%s; %s Build/%s) AppleWebKit/%s (KHTML, like Gecko) Version/%s %s/%s Safari/%s";
            // Arguments follow the format order: release, language, country, model, build id,
            // WebKit version, browser version, product, app version, then the WebKit version
            // again; Locale.US keeps digits ASCII.
            formatString = String.format(Locale.US, formatStr, androidRelease, deviceLanguage, deviceCountry,
                    deviceModel, deviceId, getWebKitVersion(), getBrowserVersion(),
                    productName, getAppVersion(), getWebKitVersion());
        } else if (deviceType == DeviceType.DESKTOP) {
            formatString = String.format(Locale.US, "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/%s (KHTML, like Gecko) Version/%s %s/%s Safari/%s",
                    getWebKitVersion(), getBrowserVersion(), productName, getAppVersion(),
                    getWebKitVersion());
        } else if (deviceType == DeviceType.IPHONE) {
            formatString =
                    String.format(
                            Locale.US,
                            "Mozilla/5.0 (iPhone; CPU iPhone OS 5_1 like Mac OS X) AppleWebKit/%s (KHTML, like Gecko) Version/%s %s/%s Mobile Safari/%s",
                            getWebKitVersion(), getBrowserVersion(), productName,
                            getAppVersion(), getWebKitVersion());
        } else if (deviceType == DeviceType.IPAD) {
            formatString = String.format(Locale.US, "Mozilla/5.0 (iPad; CPU OS 5_1 like Mac OS X) AppleWebKit/%s (KHTML, like Gecko) Version/%s %s/%s Mobile Safari/%s", getWebKitVersion(), getBrowserVersion(), productName,
                    getAppVersion(), getWebKitVersion());
        }

        return formatString;
    }

    /**
     * Returns group 2, the number after the slash, from the first match; null when the user agent
     * is null or nothing matches. Both patterns passed here have exactly two groups, so the
     * groupCount check holds for them.
     */
    private String extractUserAgentVersion(Pattern pattern) {
        String version = null;
        String userAgent = webView.getSettings().getUserAgentString();
        if (userAgent != null) {
            Matcher matcher = pattern.matcher(userAgent);
            if (matcher != null && matcher.find() && matcher.groupCount() == 2) {
                version = matcher.group(2);
            }
        }
        return version;
    }

    /**
     * Adds the certificate's common name to the shared set so updateSecurityState reports any
     * later page bearing that name as not secure, and clears the indicator at once.
     */
    static void excludeCertificate(WebviewBrowserView browserView, SslCertificate certificate) {
        String cName = certificate.getIssuedTo().getCName();
        trustedCertNames.add(cName);
        browserView.sessionController.setForeground(false);
    }

    /**
     * Reports secure only when the page has a certificate whose common name is not excluded and
     * whose URL is not listed. While certCheckPending is set the URL is listed first, so that page
     * then reports not secure, now and on later checks.
     */
    static void updateSecurityState(WebviewBrowserView browserView, WebView view) {
        boolean secure = false;
        SslCertificate certificate = view.getCertificate();
        if (certificate != null) {
            if (browserView.certCheckPending) {
                trustedUrls.add(view.getUrl());
            }
            String cName = certificate.getIssuedTo().getCName();
            if (!trustedCertNames.contains(cName) && !trustedUrls.contains(view.getUrl())) {
                secure = true;
            }
        }
        browserView.sessionController.setForeground(secure);
    }

    /**
     * Starts a viewer only if some activity resolves the intent with default-only matching
     * (65536); an exception from startActivity is ignored, so a failure shows nothing.
     */
    static void openWithViewer(WebviewBrowserView browserView, String url, String mimeType) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse(url), mimeType);
        if (browserView.webView.getContext().getApplicationContext().getPackageManager().resolveActivity(intent, 65536) != null) {
            try {
                browserView.activity.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * One listener receives both the positive and negative button clicks, carrying all details
     * needed to start the download later.
     */
    static void showDownloadChoiceDialog(WebviewBrowserView browserView, String url, String userAgent,
            String contentDisposition, String mimeType, long contentLength) {
        DownloadDialogClickListener listener = new DownloadDialogClickListener(browserView, url, userAgent,
                contentDisposition, mimeType, contentLength);
        BrowserAlertDialog dialog = new BrowserAlertDialog(browserView.webView.getContext());
        dialog.setTitle(R.string.confirmation_prompt);
        dialog.setMessageResId(R.string.choose_action);
        dialog.setPositiveButton(R.string.local_download, listener);
        dialog.setNegativeButton(R.string.play_online, listener);
        dialog.show();
    }

    public static void setInterceptor(UrlInterceptor interceptor) {
        WebviewBrowserView.interceptor = interceptor;
    }

    /**
     * Scans WebView's declared methods and calls the first named setFindIsUp with the flag; if
     * none exists or the call throws, nothing happens.
     */
    private static void setFindIsUp(WebView webView, boolean is) {
        try {
            Method[] methods = WebView.class.getDeclaredMethods();
            for (Method method : methods) {
                if (method.getName().equals("setFindIsUp")) {
                    method.setAccessible(true);
                    method.invoke(webView, is);
                    return;
                }
            }
        } catch (Exception ex) {
        }
    }

    // Writes one navigation entry in the layout expected by WEBVIEW_CHROMIUM_STATE
    private static void writeHistoryItem(Pickle pickle, PageEntry entry, int version) {
        String decodedUrl = entry.title();
        pickle.WriteString(decodedUrl);
        pickle.WriteString(entry.title());
        pickle.WriteString("");
        pickle.WriteInt(0);
        pickle.WriteString16(entry.label());
        pickle.WriteString("");
        pickle.WriteBool(false);
        pickle.WriteString(decodedUrl);
        pickle.WriteString(decodedUrl);
        pickle.WriteBool(false);
        pickle.WriteInt64(System.currentTimeMillis());

        // Formats at or above the second candidate carry one extra int at the end of each entry,
        // so the probe and restore must pass the same version.
        if (version >= stateVersions[1]) {
            pickle.WriteInt(200);
        }
    }

    static void logPageLoad(String url, long elapsedNanos) {
        int loadTimeMs = (int) (elapsedNanos / 1000000L);
        boolean enabled = WebviewProxyManager.isTurboActive();
        TurboServiceConnection logger = WebviewProxyManager.getTurboConnection();
        try {
            URI uri = new URI(url);
            if ("http".equals(uri.getScheme())) {
                String host = uri.getHost();
                logger.sendCommand(new StringBuilder("PAGE_LOAD ").append(enabled ? 1 : 0).append(" ").append(loadTimeMs)
                        .append(" ").append(host).toString());
            }
        } catch (URISyntaxException e) {
        }
    }

    /**
     * Starts a new page's security state: certCheckPending is cleared and non-https URLs clear the
     * indicator immediately, while https pages keep it until updateSecurityState runs.
     */
    static void resetSecureState(WebviewBrowserView browserView, String url) {
        browserView.certCheckPending = false;
        if (!URLUtil.isHttpsUrl(url)) {
            browserView.sessionController.setForeground(false);
        }
    }

    /**
     * Looks up a per-site value under the transformed URL; missing, zero or negative values fall
     * back to the global setting, so for example a stored 0 still yields the global index.
     */
    static int getFontSizeIndex(String url) {
        int fontSizeIndex = -1;
        TextZoomPrefs textZoomPrefs = TextZoomPrefs.getInstance();
        if (!TextUtils.isEmpty(url)) {
            fontSizeIndex = textZoomPrefs.prefs.getInt(TextZoomPrefs.transformText(url), -1);
        }
        if (fontSizeIndex <= 0) {
            fontSizeIndex = SettingsManager.getInstance().getInt("webview_font_size_index");
        }
        return fontSizeIndex;
    }

    public static void setUserAgentSuffix(String suffix) {
        userAgentSuffix = suffix;
    }

    public static void setProductName(String product) {
        productName = product;
    }

    static void logMainEvent(String message) {
        WebviewProxyManager.getTurboConnection().sendCommand("MAIN " + message);
    }

    /**
     * Returns the shortest text between the first marker pair, or null when url is null or holds
     * no marker; callers then use the raw URL.
     */
    static String extractOperaPageUrl(String url) {
        if (url != null) {
            Matcher matcher = operaPagePattern.matcher(url);
            if (matcher.find()) {
                url = matcher.group(1);
                return url;
            }
        }
        return null;
    }

    @Override
    public final PluginFragmentHost getStateSnapshot() {
        PluginFragmentHost history = (PluginFragmentHost) this.snapshotParts();
        if (history.size() <= 0) {
            ArrayList items = new ArrayList();
            items.add(new PageInfo(this));
            history = new HistoryListWrapper(this, items, 0);
        }

        return history;
    }

    @Override
    public final void pushHistoryState() {
        this.updateCurrentHistory();
    }

    @Override
    public final String getCurrentUrl() {
        String currentUrl = this.webView.getUrl();
        String operaPageUrl = extractOperaPageUrl(currentUrl);
        if (operaPageUrl == null) {
            operaPageUrl = currentUrl;
        }
        return operaPageUrl;
    }

    @Override
    public final int getScrollY() {
        return toolbarOffset - actionBarHeight;
    }

    @Override
    public final boolean isBusy() {
        return this.webView.isInputBlocked();
    }

    @Override
    public final void flushInput() {
        this.webView.postScrollAdjust();
    }

    @Override
    public final boolean isHistoryEmpty() {
        // Counts as empty also when entries exist but no current index is set.
        WebBackForwardList copy = this.webView.copyBackForwardList();
        return copy.getSize() == 0 || copy.getCurrentIndex() < 0;
    }

    @Override
    public final int getTextZoom() {
        return getFontSizeIndex(this.getCurrentUrl());
    }

    /**
     * As for the other page views: touches never hold a part's input, and a forward part that
     * reports is shown rather than dropped.
     */
    @Override
    public final boolean isInteractive() {
        return false;
    }

    @Override
    public final void setTouchPosition(float l, float t) {
    }

    @Override
    public final void goToOffset(int delta) {
        if (delta < 0) {
            reset();
        }
        if (hasPendingHistoryIndex()) {
            int newIndex = pendingHistoryIndex + delta;
            if (newIndex >= pendingHistorySize) {
                return;
            }
            pendingHistoryIndex = newIndex;
        }
        // Cleared before goBackOrForward so callbacks for the coming load start from empty values.
        viewClient.pendingUrl = "";
        viewClient.lastStartTime = 0L;
        viewClient.browser.webView.getSettings().setCacheMode(1);
        webView.goBackOrForward(delta);
    }

    @Override
    public final void setScrollPosition(int left, int top) {
    }

    @Override
    public final void setListener(BrowserTabListener sessionController) {
        // The argument must be a PluginStateListener, or the cast throws.
        this.sessionController = ((PluginStateListener)sessionController);
    }

    @Override
    public final void setNavigationCallback(ContextMenuController listener) {
    }

    public final void setPageListener(MenuAnchor listener) {
        // Needs setListener to have run, since the listener is used directly.
        this.sessionController.showContextMenu(listener);
    }

    @Override
    public final void restoreParts(PageEntryList history, boolean keepCurrent) {
        int currentIndex;
        if (history != null) {
            // Holds the entry count, used as the loop bound and the written size.
            currentIndex = history.size();
            Bundle bundle = new Bundle();
            if (!WebViewUtils.usesChromiumEngine) {
                bundle.putInt("index", history.id());
                ArrayList items = new ArrayList(history.size());

                for (int i = 0; i < currentIndex; i++) {
                    PageEntry entry = history.get(i);
                    PageDataWriter writer = new PageDataWriter(entry);
                    items.add(writer.buffer.toByteArray());
                }

                bundle.putSerializable("history", items);
            } else {
                detectStateFormat();
                // Construct the session data
                Pickle pickledData = new Pickle();

                // Same header layout as the probe: format, entry count, then history.id() as the
                // current index.
                pickledData.WriteUInt32(stateFormatVersion);
                pickledData.WriteInt(currentIndex); // session.size()
                pickledData.WriteInt(history.id()); // session index

                for (int i = 0; i < currentIndex; i++) {
                    PageEntry entry = history.get(i);
                    writeHistoryItem(pickledData, entry, stateFormatVersion);
                }
                bundle.putByteArray("WEBVIEW_CHROMIUM_STATE", pickledData.GetData());
            }
            webView.restoreState(bundle);
            // Runs after restoreState so it applies to the restored view.
            WebviewBrowserManager.injectBridges(this.webView);
            PageEntry currentEntry = history.get(history.id());
            if (UrlEncoder.isOperaUiUrl(currentEntry.url())) {
                if (WebViewUtils.usesChromiumEngine) {
                    webView.stopLoading();
                }
            }
            // Cache-first mode so restored entries load from cache when possible;
            // updateCurrentHistory restores the default on the next reported page.
            webView.getSettings().setCacheMode(1);
        }
        clearPendingHistory();
    }

    @Override
    public final void setStateSnapshot(PluginFragmentHost history) {
        this.restoreParts(history, false);
    }

    @Override
    public final void setPageState(WindowTransition transition, boolean isForward) {
    }

    @Override
    public final void addJavascriptInterface(Object object, String name) {
        this.webView.addJavascriptInterface(object, name);
    }

    @Override
    public final void onResult(String javascript) {
        if (javascript != null && !destroyed) {
            if (webView.getUrl() == null) {
                webView.postDelayed(new UrlLoadRunnable(this, javascript), 500L);
            } else {
                WebViewUtils.evaluateScript(webView, javascript);
            }
        }
    }

    @Override
    public final void loadUrl(String url, NavigationSource type) {
        this.loadUrlWithReferrer(url, type, null);
    }

    @Override
    public final void loadUrlWithReferrer(String url, NavigationSource type, String referrer) {
        if (url != null) {
            if (this.webView != null) {
                this.webView.getSettings().setUserAgentString(this.buildUserAgent(SettingsManager.getInstance().getUserAgentType()) + userAgentSuffix);
            }
            this.resolvedUrl = null;
            this.cancelPendingLoad();
            this.pendingTypedUrl = (type == NavigationSource.Typed ? url : null);
            this.pendingExternalUrl = null;
            this.webView.getSettings().setCacheMode(-1);
            if (UrlEncoder.isTrustedUrl(url)) {
                // If no saved page matches, nothing is loaded for this URL.
                this.currentResolvedUrl = SavedPageManager.getInstance().findPageByName(url);
                this.resolvedUrl = this.currentResolvedUrl;
                if (this.resolvedUrl != null) {
                    // Files passing isSavableUrl load by URL; others go through the archive
                    // loader, kept in pendingLoad so a later load can cancel it.
                    if (ArchiveUtils.isSavableUrl(this.resolvedUrl.getFileUrl())) {
                        this.webView.loadUrl(this.resolvedUrl.getFileUrl());
                    } else {
                        this.pendingLoad = new XmlArchiveLoader(this.webView, this.resolvedUrl);
                        this.pendingLoad.load(this.resolvedUrl.getFilename());
                    }
                }
            } else {
                String e = UrlEncoder.normalizeUrl(url);
                boolean isExternalCustomSchemeLink = false;

                // Anything other than http, https, about, file or data counts as a custom scheme.
                if (!URLUtil.isHttpUrl(e) && !URLUtil.isHttpsUrl(e) && !URLUtil.isAboutUrl(e) && !URLUtil.isFileUrl(e) && !URLUtil.isDataUrl(e)) {
                    isExternalCustomSchemeLink = true;
                }

                if (isExternalCustomSchemeLink) {
                    this.pendingExternalUrl = e;
                    // When the view is active, consumeExternalUrl gets the first chance and clears
                    // the field; otherwise UrlIntentHandler is tried. If neither returns true the
                    // WebView loads the URL itself, and an inactive view keeps it pending for the
                    // next setFullscreen(true).
                    if (this.fullscreenActive && this.consumeExternalUrl() || UrlIntentHandler.handleUrl(this.pendingExternalUrl)) {
                        return;
                    }
                }

                if (TextUtils.isEmpty(referrer)) {
                    this.webView.loadUrl(e);
                } else {
                    HashMap paramHashMap = new HashMap();
                    paramHashMap.put("Referer", referrer);
                    this.webView.loadUrl(e, paramHashMap);
                }
            }

            // Calendar fields 1, 2, 5, 11, 12 and 13 are year, zero-based month (hence the +1),
            // day, hour, minute and second.
            if (!firstOpenReported && DeviceInfoUtils.isNetworkConnected(this.activity)) {
                firstOpenReported = true;
                Calendar cal = Calendar.getInstance();
                String timestamp = String.format(Locale.US, "%d-%02d-%02d %02d:%02d:%02d", Integer.valueOf(cal.get(1)), Integer.valueOf(1 + cal.get(2)), Integer.valueOf(cal.get(5)), Integer.valueOf(cal.get(11)), Integer.valueOf(cal.get(12)), Integer.valueOf(cal.get(13)));
                StatsReporter.report(StatsCategory.UI, true, PageType.FIRST_OPEN_URL_TIME.id, timestamp);
            }
        }
    }

    @Override
    public final void loadUrlWithPolicy(String url, boolean needsFilename, String userAgent, String referrer, WebReferrerPolicy referrerPolicy, boolean privateBrowsing) {
        DownloadManager2.getInstance().createDownload(url, null, needsFilename, referrer, userAgent, null, null, null, 0L, privateBrowsing);
    }

    @Override
    public final void dispatchEvent(LoadCallback callback, LoadType load_type, int result_height, LoadListener2 result_listener) {
        if (deferredRunnable == null) {
            deferredRunnable = new ThumbnailCaptureRunnable(this, result_height, callback, result_listener);
            ThreadUtils.postDelayed(deferredRunnable, 200L);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public final void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            EnhancedWebView webView = this.webView;
            if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT <= 18) {
                webView.postDelayed(new ScrollNotifyRunnable(webView), 100L);
            }
            this.resumeWebView();
            if (requestedOrientation == -1) {
                SettingsManager.getInstance();
                activity.setRequestedOrientation(SettingsManager.getOrientationSetting().rotation);
            } else {
                activity.setRequestedOrientation(requestedOrientation);
            }
        } else {
            this.pauseWebView();
        }
        this.fullscreenActive = fullscreen;
        consumeExternalUrl();
    }

    @Override
    public final boolean isPersistent() {
        return !SettingsManager.getInstance().getBoolean("private_mode");
    }

    @Override
    public final boolean pageScroll(boolean scrollDown, boolean skipSection, boolean isInverted) {
        boolean res = false;
        if (scrollDown && !this.navigationLocked || !scrollDown) {
            this.webView.pageScroll(skipSection, isInverted);
            res = true;
        }
        return res;
    }

    @Override
    public final PageEntryList snapshotParts() {
        WebBackForwardList systemHistory = this.webView.copyBackForwardList();
        int size = systemHistory.getSize();
        int requestedIndex = systemHistory.getCurrentIndex();
        if (this.hasPendingHistoryIndex() && this.pendingHistorySize <= systemHistory.getSize() && requestedIndex == this.pendingHistoryIndex) {
            size = this.pendingHistorySize;
        }
        ArrayList items = new ArrayList();
        if ((size == 0) || (requestedIndex < 0)) {
            items.add(new SimplePageEntry("about:blank"));
            requestedIndex = 0;
        } else {
            for (int i = 0; i < size; i++) {
                WebHistoryItem item = systemHistory.getItemAtIndex(i);
                items.add(new HistoryItemWrapper(this, item));
            }
        }
        return new HistoryListWrapper(this, items, requestedIndex);
    }

    @Override
    public final void setScrollY(int offset) {
        toolbarOffset = actionBarHeight - offset;
    }

    @Override
    public final void setZoomBounds(int x, int y) {
        EnhancedWebView webView = this.webView;
        webView.selectionActive = true;
        switch (Build.VERSION.SDK_INT) {
            case 14:
            case 15:
                CommonUtils.invokeMethod(webView, "selectText", null, new Object[0]);
                break;
            default:
                break;
        }
    }

    @Override
    public final void clearNavigationCallback(ContextMenuController listener) {

    }

    @Override
    public final void setToolbarVisible(boolean show) {
    }

    @Override
    public final boolean savePage(String title) {
        if (TextUtils.isEmpty(title)) {
            title = this.webView.getTitle();
        }
        return this.bookmarkMatcher.save(title, this.webView.getUrl());
    }

    @Override
    public final void goBack() {
        this.goToOffset(-1);
    }

    @Override
    public final void setTopInset(int topInset) {
    }

    @Override
    public final void find(String query) {
        this.webView.clearMatches();
        setFindIsUp(this.webView, true);
        if (Build.VERSION.SDK_INT >= 16) {
            this.webView.findAllAsync(query);
            this.webView.setFindListener(new FindResultListener());
            this.findMatchCount = 0;
            this.findActiveIndex = 0;
        } else {
            this.findMatchCount = CommonUtils.findAllInPage(this.webView, query);
            this.findActiveIndex = this.findMatchCount <= 0 ? 0 : 1;
            EventBus.post(new IntPair(this.findActiveIndex, this.findMatchCount));
        }
    }

    @Override
    public final boolean canScrollPage(boolean isForward) {
        return this.horizontalScrollEnabled && !this.webView.isInputBlocked() &&
                !this.webView.canScrollHorizontally(isForward ? 1 : -1);
    }

    @Override
    public final void setScrollbarMode(int scrollbarMode) {
    }

    @Override
    public final void setPageLoadingFlag(boolean loading) {
        this.webView.pagingLocked = loading;
    }

    @Override
    public final boolean canGoBack() {
        return this.webView.canGoBack();
    }

    @Override
    public final void setRequestedOrientation(int orientation) {
        this.requestedOrientation = orientation;
    }

    @Override
    public final void setNavigationLocked(boolean locked) {
        this.navigationLocked = locked;
    }

    @Override
    public final boolean canGoForward() {
        return this.hasPendingHistoryIndex() ? pendingHistoryIndex + 1 < this.pendingHistorySize : this.webView.canGoForward();
    }

    @Override
    public final void reset() {
        this.viewClient.lastStartTime = 0L;
        this.cancelPendingLoad();
        this.webView.stopLoading();
        this.sessionController.setLoading(false);
        this.webView.getSettings().setCacheMode(-1);
    }

    @Override
    public final void persistFontSize(boolean increase) {
        WebSettings settings = this.webView.getSettings();
        int zoom = WebViewUtils.adjustTextZoom(settings, increase);
        WebViewUtils.setTextZoom(settings, zoom);
        TextZoomPrefs prefs = TextZoomPrefs.getInstance();
        String currentUrl = this.getCurrentUrl();
        if (!TextUtils.isEmpty(currentUrl)) {
            prefs.editor.putInt(TextZoomPrefs.transformText(currentUrl), zoom).apply();
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public final void reloadPage() {
        this.cancelPendingLoad();
        this.reloadPending = true;
        this.requestedOrientation = -1;
        SettingsManager.getInstance();
        this.activity.setRequestedOrientation(SettingsManager.getOrientationSetting().rotation);
        this.webView.getSettings().setCacheMode(-1);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.reload();
        this.currentUrl = null;
    }

    @Override
    public final void setTouchScrollEnabled(boolean enabled) {
        this.horizontalScrollEnabled = enabled;
    }

    @Override
    public final Runnable getPendingAction() {
        ThreadUtils.removeOnUiThread(this.deferredRunnable);
        Runnable runnable = this.deferredRunnable;
        this.deferredRunnable = null;
        return runnable;
    }

    @Override
    public final void setHighlightEnabled(boolean enable) {
    }

    @Override
    public final boolean isSaveable() {
        return resolvedUrl != null;
    }

    @Override
    public final void destroy() {
        this.destroyed = true;
        this.cancelPendingLoad();
        this.webView.unregisterEvents();
        this.webView.setWebViewClient(new WebViewClient());
        this.webView.setWebChromeClient(new WebChromeClient());
        EventBus.unregister(this.lifecycleListener);
        ThreadUtils.post(new TabDestroyRunnable(this));
    }

    @Override
    public final void findNext() {
        this.webView.findNext(true);
        if (Build.VERSION.SDK_INT < 16 && this.findMatchCount > 0) {
            this.findActiveIndex = ++this.findActiveIndex % this.findMatchCount;
            this.findActiveIndex = this.findActiveIndex == 0 ? this.findMatchCount : this.findActiveIndex;
            EventBus.post(new IntPair(this.findActiveIndex, this.findMatchCount));
        }
    }

    @Override
    public final void findPrevious() {
        this.webView.findNext(false);
        if (Build.VERSION.SDK_INT < 16 && this.findMatchCount > 0) {
            this.findActiveIndex = (--this.findActiveIndex + this.findMatchCount) % this.findMatchCount;
            this.findActiveIndex = this.findActiveIndex == 0 ? this.findMatchCount : this.findActiveIndex;
            EventBus.post(new IntPair(this.findActiveIndex, this.findMatchCount));
        }
    }

    @Override
    public final void clearFind() {
        this.webView.clearMatches();
        setFindIsUp(this.webView, false);
        this.findMatchCount = (this.findActiveIndex = 0);
    }

    @Override
    public final void onPause() {
        if (this.fullscreenActive) {
            if (this.customView != null) {
                this.sessionController.setEnabledState(false);
            }
            this.pauseWebView();
        }
    }

    @Override
    public final void onResume() {
        if (this.fullscreenActive) {
            this.resumeWebView();
        }
    }

    @Override
    public final void clearSelection() {
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final EngineType getEngineType() {
        return EngineType.Webview;
    }

    @Override
    public final void refreshSettings() {
        this.applySettings();
    }

    @Override
    public final void onDetach() {
    }

    @Override
    public final String toString() {
        return "WebviewBrowserView url=" + this.getCurrentUrl();
    }

    @Override
    public final View getContentView() {
        return this.webView;
    }

    @Override
    public final boolean canSwipeBack() {
        return true;
    }

    @Override
    public final int getSwipeMinMovement() {
        return this.webView.getResources().getDimensionPixelSize(R.dimen.webview_swipe_gesture_min_movement);
    }

    @Override
    public final boolean supportsSwipeGesture() {
        return true;
    }

    @Override
    public final void onHide() {
        this.onPause();
    }

    @Override
    public final void saveHistoryIndex() {
        if (this.webView.canGoForward()) {
            WebBackForwardList copy = this.webView.copyBackForwardList();
            this.pendingHistoryIndex = copy.getCurrentIndex();
            this.pendingHistorySize = this.pendingHistoryIndex + 1;
        }
    }


    @Override
    public final int getProgress() {
        return this.webView.getProgress();
    }

    @Override
    public final boolean isLoading() {
        // Any progress below 100 counts as loading.
        return this.webView.getProgress() < 100;
    }

    @Override
    public final void goForward() {
        this.goToOffset(1);
    }

    @Override
    public final boolean handleBackKey(boolean longClick) {
        return false;
    }

    @Override
    public final boolean isSecure() {
        return this.webView.getCertificate() != null && URLUtil.isHttpsUrl(this.getCurrentUrl());
    }

    @Override
    public final boolean isFocused() {
        return this.webView.isFocused();
    }

    @Override
    public final void setVisible(boolean visible) {
        // INVISIBLE keeps the view's layout space, unlike GONE.
        this.webView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public final void setMinFontSize(int size) {
        this.webView.getSettings().setMinimumFontSize(size);
    }

    @Override
    public final void setFontSize(int mode) {
    }

    @Override
    public final void setTextZoom(int textZoom) {
        WebViewUtils.setTextZoom(this.webView.getSettings(), textZoom);
    }

    @Override
    public final void setTouchActive(boolean active) {
    }

    @Override
    public final void setMediaPlaying(boolean playing) {
        if (playing) {
            this.webView.onResume();
        } else {
            this.webView.onPause();
        }
    }

    @Override
    public final void setBackgrounded(boolean backgrounded) {
    }

    @Override
    public final void setNightMode(boolean nightMode) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onAttach() {
    }

    @Override
    public final void onLowMemory() {
    }
}

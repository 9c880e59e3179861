/*
 * Static helpers and shared state for the app's WebViews. initialize creates app-cache and
 * database directories under the cache dir and queues WebViewInitTask, which builds the shared
 * WebView and fixes usesChromiumEngine. applyDatabaseAndCacheSettings later points each WebView at
 * those directories. Other helpers gate settings by API level, install bridges through registered
 * listeners, run scripts the way the detected engine needs, and pause or resume timers through the
 * shared WebView.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import com.opera.android.browser.webview.NightModeWebView;
import com.opera.android.settings.SettingsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class WebViewUtils {
    private static String appCachePath;
    private static String databasePath;
    static boolean initialized = false;
    static WebView sharedWebView = null;
    /**
     * Early guess from the API level and the presence of a class. WebViewInitTask or
     * evaluateScript later replaces it with a check of a real WebView's provider.
     */
    public static boolean usesChromiumEngine = (Build.VERSION.SDK_INT >= 19 && CommonUtils.classExists("com.android.webview.chromium.WebViewChromium"));
    private static List listeners = null;
    /**
     * Tracks whether timers are paused, so a repeated pause or resume does nothing.
     */
    private static boolean paused = false;
    private static boolean nightMode = false;
    private static int idCounter = 1000000;
    /**
     * True on API 16 through 18.
     */
    public static final boolean isJellyBean = (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT <= 18);
    public static final boolean isLegacyWebView = (Build.VERSION.SDK_INT <= 15);

    public static int adjustTextZoom(WebSettings webSettings, boolean z) {
        // Example: a zoom of 100 steps to 105 when z is true, or to 95 when false. The sum is
        // passed to clampInt with bounds 50 and 200. The settings are not changed here; callers
        // apply the result, for example through setTextZoom.
        int i = 5;
        int textZoom = webSettings.getTextZoom();
        if (!z) {
            i = -5;
        }
        return CommonUtils.clampInt(50, textZoom + i, 200);
    }

    public static void addListener(WebViewInjector webViewInjector) {
        if (listeners == null) {
            listeners = new ArrayList();
        }
        // Duplicates are kept, so an injector registered twice installs twice.
        listeners.add(webViewInjector);
    }

    public static void notifyListeners(BridgeType bridgeType, WebView webView) {
        if (listeners != null) {
            for (WebViewInjector webViewInjector : (List<WebViewInjector>) listeners) {
                // Injectors install in registration order, and only those whose type equals
                // bridgeType.
                if (webViewInjector.getType() == bridgeType) {
                    webViewInjector.install(webView);
                }
            }
        }
    }

    public static void initialize(Context context) {
        String absolutePath;
        File cacheDir = context.getCacheDir();
        // With no cache directory, both paths stay null and applyDatabaseAndCacheSettings leaves
        // those settings untouched.
        if (cacheDir != null) {
            absolutePath = cacheDir.getAbsolutePath();
            File file = new File(absolutePath + "/webviewAppCache");
            // A path is recorded only when its directory exists or was created.
            if (FileUtils.ensureDirectory(file)) {
                appCachePath = absolutePath + "/webviewAppCache";
            }
            File file2 = new File(absolutePath + "/webviewDatabases");
            if (FileUtils.ensureDirectory(file2)) {
                databasePath = absolutePath + "/webviewDatabases";
            }
        }
        // The task runner builds the shared WebView later, so sharedWebView stays null until that
        // task runs.
        TaskRunner.getInstance().enqueue(new WebViewInitTask(TaskId.WebViewAdjustRenderPriority, context));
        nightMode = SettingsManager.getInstance().getBoolean("night_mode");
    }

    public static void disableLightTouch(WebSettings webSettings) {
        // This and the other compat setters below run their call only below API 18; newer levels
        // skip it.
        if (Build.VERSION.SDK_INT < 18) {
            webSettings.setLightTouchEnabled(false);
        }
    }

    public static void setTextZoom(WebSettings webSettings, int i) {
        webSettings.setTextZoom(i);
    }

    public static void setPluginStateCompat(WebSettings webSettings, WebSettings.PluginState pluginState) {
        if (Build.VERSION.SDK_INT < 18) {
            webSettings.setPluginState(pluginState);
        }
    }

    public static void setSavePasswordCompat(WebSettings webSettings, Boolean bool) {
        if (Build.VERSION.SDK_INT < 18) {
            // A null Boolean throws on unboxing, but only below API 18, where the call is made.
            webSettings.setSavePassword(bool.booleanValue());
        }
    }

    public static void applyDatabaseAndCacheSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Needs initialize to have run first; before it, both paths are null and nothing is set.
        if (databasePath != null) {
            settings.setDatabasePath(databasePath);
            settings.setDatabaseEnabled(true);
        }
        if (appCachePath != null) {
            settings.setAppCachePath(appCachePath);
            settings.setAppCacheEnabled(true);
            // 52428800 bytes is 50 × 1024 × 1024, a 50 MiB cap.
            settings.setAppCacheMaxSize(52428800);
        }
    }

    public static void setRenderPriority(WebView webView, WebSettings.RenderPriority renderPriority) {
        webView.getSettings().setRenderPriority(renderPriority);
    }

    public static void evaluateScript(WebView webView, String str) {
        // Until WebViewInitTask has run, the engine is detected from this WebView instead, and the
        // result is kept.
        if (!initialized) {
            usesChromiumEngine = isChromiumWebView(webView);
            initialized = true;
        }
        // Older engines run script through a javascript: URL, so "alert(1)" becomes
        // "javascript:alert(1)". Chromium uses evaluateJavascript with no result callback.
        if (!usesChromiumEngine) {
            if (!str.startsWith("javascript:")) {
                str = "javascript:" + str;
            }
            webView.loadUrl(str);
        } else {
            webView.evaluateJavascript(str, null);
        }
    }

    public static void clearUsernamePasswordCompat(WebViewDatabase webViewDatabase) {
        if (Build.VERSION.SDK_INT < 18) {
            webViewDatabase.clearUsernamePassword();
        }
    }

    public static void setNightMode(boolean z) {
        nightMode = z;
    }

    public static boolean isNightMode() {
        return nightMode;
    }

    public static void pauseTimers() {
        // WebView timers are process-wide, so pausing the shared WebView pauses them for every
        // WebView. Nothing happens until the shared WebView exists.
        if (!paused && sharedWebView != null) {
            paused = true;
            sharedWebView.pauseTimers();
        }
    }

    public static void clearCaches(Context context) {
        if (sharedWebView != null) {
            // Passing true also removes the disk cache files.
            sharedWebView.clearCache(true);
        }
        File cacheDir = context.getCacheDir();
        if (cacheDir != null) {
            String absolutePath = cacheDir.getAbsolutePath();
            // Passes the cache directory together with both subdirectory paths to
            // deleteRecursively.
            FileUtils.deleteRecursively(absolutePath, new String[]{absolutePath + "/webviewAppCache", absolutePath + "/webviewDatabases"});
        }
    }

    public static void allowUniversalAccessFromFileUrls(WebSettings webSettings) {
        // The setting exists from API 16, so older levels skip it.
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }
    }

    public static void pauseWebView(WebView webView) {
        webView.onPause();
    }

    public static void resumeTimers() {
        if (paused && sharedWebView != null) {
            paused = false;
            sharedWebView.resumeTimers();
        }
    }

    public static void resumeWebView(WebView webView) {
        webView.onResume();
    }

    public static void destroySharedWebView() {
        if (sharedWebView != null) {
            // Clearing the field lets pauseTimers, resumeTimers and clearCaches skip the destroyed
            // view.
            sharedWebView.destroy();
            sharedWebView = null;
        }
    }

    public static boolean isInVendorDomain(WebView webView) {
        // Only EnhancedWebView carries current and pending URLs; any other view logs an error and
        // returns false.
        if (webView instanceof EnhancedWebView) {
            NightModeWebView opWebView = (EnhancedWebView) webView;
            // True if either the loaded URL or the one still loading counts as a portal URL.
            if (BrowserUrls.isPortalUrl(opWebView.currentUrl) || BrowserUrls.isPortalUrl(opWebView.pendingUrl)) {
                return true;
            }
            return false;
        }
        Log.e("WebViewUtils", "isCurrentURLInVendorDomain(non-OpWebView)");
        return false;
    }

    public static int nextId() {
        int i = idCounter;
        // Returns the current value and then increments it, so calls yield 1000000, 1000001 and so
        // on, with no lock.
        idCounter = i + 1;
        return i;
    }

    public static boolean isVendorInternalPage(WebView webView) {
        if (webView instanceof EnhancedWebView) {
            NightModeWebView opWebView = (EnhancedWebView) webView;
            // Same rule as isInVendorDomain, but checked with BrowserUrls.isInternalUrl.
            if (BrowserUrls.isInternalUrl(opWebView.currentUrl) || BrowserUrls.isInternalUrl(opWebView.pendingUrl)) {
                return true;
            }
            return false;
        }
        Log.e("WebViewUtils", "isCurrentURLVendorInternalPage(non-OpWebView)");
        return false;
    }

    static boolean isChromiumWebView(WebView webView) {
        boolean z = false;
        if (Build.VERSION.SDK_INT >= 19) {
            // Calls getWebViewProvider by reflection and compares the provider's class name. Below
            // API 19, or when the call returns null, the result is false.
            Object invokeMethod = CommonUtils.invokeMethod(webView, "getWebViewProvider", null, new Object[0]);
            if (invokeMethod != null) {
                z = "com.android.webview.chromium.WebViewChromium".equals(invokeMethod.getClass().getName());
            }
        }
        return z;
    }
}

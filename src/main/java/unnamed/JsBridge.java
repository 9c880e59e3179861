/*
 * Exposes methods to page JavaScript for one WebTab: history navigation, ad-filter lookups,
 * orientation locking, fullscreen, media and video reporting, preloading and touch signals. Most
 * calls are handed to a Handler on the main looper as small task objects, so work reaches the UI
 * thread rather than the thread that calls the JavaScript interface. cancelPending drops every
 * task still queued. lockOrientation and unlockOrientation share savedOrientation and are meant to
 * be called as a pair, lock first.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.opera.android.OperaMainActivity;
import com.opera.android.settings.SettingsManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class JsBridge extends IntPair2 {
    final WebTab tab;
    private final Handler handler;
    /**
     * Rotation setting captured by lockOrientation; -1 until then, so an unlock without an earlier
     * lock requests orientation -1.
     */
    private int savedOrientation;

    private JsBridge(WebTab tab) {
        this.handler = new Handler(Looper.getMainLooper());
        this.savedOrientation = -1;
        this.tab = tab;
    }

    JsBridge(WebTab tab, byte marker) {
        this(tab);
    }

    /**
     * Removes every callback and message on this handler, so tasks posted by the bridge but not
     * yet run are discarded.
     */
    final void cancelPending() {
        this.handler.removeCallbacksAndMessages(null);
    }

    @JavascriptInterface
    public final String getIMEIMD5() {
        // As with the SIM serial, only pages in the vendor's domain get the device hash.
        BrowserView view = this.tab.webView;
        return view instanceof WebviewBrowserView && WebViewUtils.isInVendorDomain(((WebviewBrowserView) view).webView)
                ? DeviceInfoUtils.getDeviceHash() : "";
    }

    @JavascriptInterface
    public final String getSelectorsForDomain(String domain) {
        // Stays null when filtering is off or there is no engine, which yields the empty string
        // below.
        List elemHideSelectors = null;
        AdFilter instance = AdFilter.getInstance();
        if (instance.isEnabled() && instance.filterEngine != null) {
            ElementHideRules rules = instance.filterEngine.elementHideRules;
            elemHideSelectors = new ArrayList();
            String normalizeDomain = ElementHideRules.normalizeDomain(domain);
            if (rules.domainSelectors.containsKey(normalizeDomain)) {
                elemHideSelectors.addAll((Collection) rules.domainSelectors.get(normalizeDomain));
            }
            // Each key here is a selector mapped to the domains it must not apply to; the key is
            // added unless the given domain is in that list.
            for (Map.Entry entry : (Set<Map.Entry>) rules.excludedDomainSelectors.entrySet()) {
                List excluded = (List) entry.getValue();
                if (!excluded.contains(domain)) {
                    elemHideSelectors.add(entry.getKey());
                }
            }
            // The general hide selectors go in as a single element last, so the list is never
            // empty once filtering is enabled.
            elemHideSelectors.add(rules.hideSelectors);
        }
        // Example: domain selectors [".ad"], an excluded entry "#banner" for ["a.com"], domain
        // "b.com" and general ".x" give ".ad,#banner,.x".
        return (elemHideSelectors == null || elemHideSelectors.size() == 0) ? "" : TextUtils.join(",", elemHideSelectors);
    }

    @JavascriptInterface
    public final void historyBack() {
        // Same as historyGo with one step back; historyForward uses one step forward.
        historyGo(-1);
    }

    @JavascriptInterface
    public final void historyForward() {
        historyGo(1);
    }

    @JavascriptInterface
    public final void historyGo(int steps) {
        this.handler.post(new HistoryGoTask(this, steps));
    }

    @JavascriptInterface
    public final void historyPushState(String url, String title) {
        // Nothing is queued when the tab has no browser view.
        if (this.tab.webView != null) {
            this.handler.post(new PushStateTask(this, url, title));
        }
    }

    @JavascriptInterface
    public final boolean lockOrientation() {
        OperaMainActivity operaMainActivity = AppContext.getMainActivity();
        // The user's rotation setting is stored before locking so unlockOrientation can restore
        // it.
        this.savedOrientation = SettingsManager.getInstance().getOrientationSetting().rotation;
        int currentOrientation = DeviceInfoUtils.getScreenOrientation(operaMainActivity);
        // keeps reverse portrait, otherwise locks to portrait
        int targetOrientation = currentOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        operaMainActivity.setRequestedOrientation(targetOrientation);
        ((BrowserViewDelegate) this.tab.webView).setRequestedOrientation(targetOrientation);
        // True when the lock changes the orientation, e.g. current landscape is locked to
        // portrait; false when already portrait or reverse portrait.
        return currentOrientation != targetOrientation;
    }

    @JavascriptInterface
    public final boolean matchUrl(String url, int type, String context, boolean flag) {
        // Runs on the calling thread, not through the handler, so the page gets the block decision
        // as the return value.
        return AdFilter.getInstance().shouldBlock(url, type, context, flag);
    }

    @JavascriptInterface
    public final void preload(String url, String title) {
        this.handler.post(new PreloadTask(this, url, title));
    }

    @JavascriptInterface
    public final void receiveCurrentEditText(String text, String language) {
    }

    @JavascriptInterface
    public final void setFullscreen(boolean fullscreen) {
        this.handler.post(new SetFullscreenTask(this, fullscreen));
    }

    @JavascriptInterface
    public final void setHasMediaPlaying(boolean playing) {
        // As with pushState, the task is only posted when a browser view exists.
        if (this.tab.webView != null) {
            this.handler.post(new SetMediaPlayingTask(this, playing));
        }
    }

    @JavascriptInterface
    public final void setOpenInNewTab() {
        // Set directly rather than posted, unlike most other calls here.
        this.tab.tabGroup.ready = true;
    }

    @JavascriptInterface
    public final void setVideoSrc(String title, String url, String currentUrl) {
        this.handler.post(new SetVideoSrcTask(this, title, url, currentUrl));
    }

    @JavascriptInterface
    public final boolean shouldCheckUrlViaJS() {
        return false;
    }

    @JavascriptInterface
    @SuppressLint("WrongConstant")
    public final void unlockOrientation() {
        OperaMainActivity operaMainActivity = AppContext.getMainActivity();
        // Restores the value saved by lockOrientation on both the activity and the tab's view.
        operaMainActivity.setRequestedOrientation(this.savedOrientation);
        ((BrowserViewDelegate) this.tab.webView).setRequestedOrientation(this.savedOrientation);
    }

    @JavascriptInterface
    public final void webTouchOver() {
        this.handler.post(new WebTouchOverTask(this));
    }

    @JavascriptInterface
    public final void webTouchStart(boolean partial, boolean complete) {
        // The two flags are passed unchanged to the posted task.
        this.handler.post(new WebTouchStartTask(this, partial, complete));
    }
}

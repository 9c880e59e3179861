/*
 * Handles page-level WebView events for one WebviewBrowserView. onPageStarted and onPageFinished
 * bracket each load. The start records the URL and time in pendingUrl and lastStartTime and resets
 * the tracker to stage 1; the finish logs the elapsed time once and clears both. Requests pass
 * through shouldInterceptRequest, which answers refused files and blocked ads with empty or
 * placeholder responses, while onLoadResource advances the tracker. Authentication, SSL errors and
 * form resubmission open dialogs through the session controller, with callback objects holding the
 * WebView's handler.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

final class PageWebViewClient extends WebViewClient {

    final WebviewBrowserView browser;

    /**
     * URL of the load being timed, null between loads. When it is non-null at a start, that start
     * is logged as a redirect.
     */
    String pendingUrl;

    /**
     * System.nanoTime of the timed start; 0 means the load is not logged, as after a reload or an
     * error.
     */
    long lastStartTime;

    public PageWebViewClient(WebviewBrowserView browser) {
        this.browser = browser;
    }

    private WebResourceResponse createAdBlockResponse(String url) {
        // The placeholder bytes are read once into the static cachedState shared by all tabs. If
        // reading fails, an empty array is cached instead, so the read is not retried.
        if (WebviewBrowserView.cachedState == null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                AppUtils.copyStream(browser.activity.getResources()
                        .openRawResource(R.raw.ad_placeholder), out);
                WebviewBrowserView.cachedState = out.toByteArray();
            } catch (IOException e) {
                WebviewBrowserView.cachedState = new byte[0];
            }
        }
        // This is a plain suffix match on the whole URL. "a.com/x.png" gets the placeholder image,
        // while "a.com/x.png?v=1" gets an empty text response.
        String[] IMG_SUFFIX = new String[]{"png", "jpg", "gif",
                "jpeg", "tiff", "svg"};
        for (String aIMG_SUFFIX : IMG_SUFFIX) {
            if (url.endsWith(aIMG_SUFFIX)) {
                return new WebResourceResponse("image/*", null,
                        new ByteArrayInputStream(WebviewBrowserView.cachedState));
            }
        }
        return new WebResourceResponse("text/*", "UTF-8",
                new ByteArrayInputStream(new byte[0]));
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url,
                                             boolean isReload) {
        if (view instanceof EnhancedWebView) {
            ((EnhancedWebView) view).recordUrl(url);
        }
    }

    @Override
    public final void onFormResubmission(WebView view, Message dontResend,
                                         Message resend) {
        // The WebView passes dontResend before resend, so the two are swapped here to match
        // FormResubmitCallback's positive-then-negative order.
        ResendDataListener callback = new FormResubmitCallback(
                this, resend, dontResend);
        browser.sessionController.showDialog(new ResendDataDialogFactory(
                callback));
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        // Empty URLs return before the tracker is touched.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        ProgressTracker tracker = browser.touchHelper;

        // With the tracker's finished flag set, the first URL in stage 1 where cssJsPattern finds
        // a match moves it to stage 2. That lowers the early-finish threshold in onProgressChanged
        // from 79 to 69.
        if (tracker.finished && tracker.stage == 1) {
            if (tracker.cssJsPattern.matcher(url).find()) {
                tracker.stage = 2;
            }
        }

        if (tracker.stage == 3) {
            tracker.tab.sessionController.onNewResource();
        }
        if (!browser.certCheckPending && !URLUtil.isHttpsUrl(url)
                && !URLUtil.isDataUrl(url) && !URLUtil.isAboutUrl(url)) {
            browser.sessionController.setForeground(false);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // The time is logged only when a timed start set lastStartTime; e.g. a start at
        // 1,000,000,000 ns and a finish at 3,500,000,000 ns logs 2,500,000,000. Both fields are
        // cleared either way, so the next start begins fresh.
        if (pendingUrl != null) {
            long endTime = System.nanoTime();
            if (lastStartTime > 0) {
                WebviewBrowserView.logPageLoad(pendingUrl, endTime - lastStartTime);
            }
            pendingUrl = null;
            lastStartTime = 0;
        }

        // Cookies are synced to storage after each finished page.
        CookieSyncManager.getInstance().sync();

        browser.touchHelper.finishLoading();
        browser.updateCurrentHistory();
        WebviewBrowserView.updateSecurityState(browser, view);

        // Clearing pendingLoad also reopens shouldInterceptRequest, which returns null for every
        // request while pendingLoad is set.
        if (browser.pendingLoad != null) {
            browser.pendingLoad.clearParser();
            browser.pendingLoad = null;
        }

        if (view instanceof EnhancedWebView) {
            ((EnhancedWebView) view).recordUrl(url);
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Log for url mining
        if (TextUtils.isEmpty(pendingUrl)) {
            UrlMiningLogger.recordUrl(AppContext.getMainActivity().tabManager.getCurrentTab(), url);
        } else {
            UrlMiningLogger.recordRedirect(AppContext.getMainActivity().tabManager.getCurrentTab(), url);
        }

        // Each page start applies the zoom level stored for its own URL.
        WebViewUtils.setTextZoom(view.getSettings(), WebviewBrowserView.getFontSizeIndex(url));

        String operaPage = WebviewBrowserView.extractOperaPageUrl(url);
        WebviewBrowserView.logMainEvent(url);
        // Timing starts only at the first start of a load. Later starts before onPageFinished keep
        // the first URL and time, and URLs for which extractOperaPageUrl returns a value are never
        // timed.
        if (pendingUrl == null && operaPage == null) {
            lastStartTime = System.nanoTime();
            pendingUrl = url;
        }
        // A reload zeroes the start time so it is not logged, though pendingUrl is still cleared
        // at finish.
        if (browser.reloadPending) {
            lastStartTime = 0;
        }

        WebviewBrowserView.resetSecureState(browser, url);

        browser.saveHistoryIndex();
        browser.sessionController.onStop();

        browser.sessionController.onStart();
        // The session controller gets the extracted page URL when there is one, otherwise the raw
        // URL.
        browser.sessionController.setLastUrl(operaPage == null ? url : operaPage);
        browser.sessionController.onLayoutChanged();

        ProgressTracker tracker = browser.touchHelper;
        tracker.lastUrl = url;
        // Stage 1: the page has started loading
        tracker.stage = 1;
        // The finished flag is set only when all of these hold: the engine isn't Chromium,
        // noImageTrick is on, UrlEncoder doesn't trust the extracted URL, and the cache mode is
        // neither cache-only nor cache-else-network. With the flag set and image loading on,
        // network images are blocked.
        tracker.finished = !WebViewUtils.usesChromiumEngine && tracker.noImageTrick
                && !UrlEncoder.isTrustedUrl(WebviewBrowserView.extractOperaPageUrl(url))
                && tracker.tab.webView.getSettings().getCacheMode() != WebSettings.LOAD_CACHE_ONLY
                && tracker.tab.webView.getSettings().getCacheMode() != WebSettings.LOAD_CACHE_ELSE_NETWORK;
        if (tracker.finished) {
            if (SettingsManager.getInstance().isLoadImagesOn()) {
                tracker.tab.webView.getSettings().setBlockNetworkImage(true);
            }
        }
        tracker.setLoading(true);

        if (view instanceof EnhancedWebView) {
            ((EnhancedWebView) view).recordUrl(url);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
                                      String description, String failingUrl) {
        // A failed load calls the session controller's enterFullscreen, drops the timing for this
        // load and finishes the tracker before the default handling runs.
        browser.sessionController.enterFullscreen();
        lastStartTime = 0;
        browser.touchHelper.finishLoading();
        super.onReceivedError(view, errorCode, description, failingUrl);
        // With pushed error page links, the failed page shows them under its description.
        List links = ErrorPageLinkManager.getInstance().links;
        if (!links.isEmpty()) {
            // The failing URL serves as both base URL and history URL of the replacement page.
            view.loadDataWithBaseURL(failingUrl, errorPage(description, links), "text/html", "UTF-8", failingUrl);
        }
    }

    /** Each link in its colour, with its icon file when there is one. */
    private static String errorPage(String description, List links) {
        // Description, colour, link target and title are all HTML-encoded. Each link becomes one
        // paragraph holding an anchor, such as <p><a style="color:red" href="...">Title</a></p>.
        StringBuilder page = new StringBuilder("<html><body><p>").append(TextUtils.htmlEncode(description)).append("</p>");
        for (ErrorPageLink link : (List<ErrorPageLink>) links) {
            page.append("<p><a style=\"color:").append(TextUtils.htmlEncode(link.color)).append('"');
            // An empty src leaves the anchor without an href.
            if (!TextUtils.isEmpty(link.src)) {
                page.append(" href=\"").append(TextUtils.htmlEncode(link.src)).append('"');
            }
            page.append('>');
            try (FileInputStream icon = new FileInputStream(link.iconPath)) {
                // NO_WRAP keeps the base64 data URI free of line breaks inside the attribute.
                page.append("<img src=\"data:image/png;base64,").append(Base64.encodeToString(CommonUtils.readAllBytes(icon), Base64.NO_WRAP)).append("\">");
            } catch (IOException e) {
                // no icon file: the title alone
            }
            page.append(TextUtils.htmlEncode(link.title)).append("</a></p>");
        }
        return page.append("</body></html>").toString();
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView view,
                                                HttpAuthHandler handler, final String host, String realm) {

        // The host argument becomes HttpAuthCallback's realm field, and the dialog is told whether
        // private mode is on.
        final AuthDialogListener callback = new HttpAuthCallback(
                this, host, handler);

        AuthDialogFactory factory = new AuthDialogFactory(host, realm,
                callback, SettingsManager.getInstance().getBoolean("private_mode"));
        browser.sessionController.showDialog(factory);
    }

    @Override
    public final void onReceivedSslError(WebView view,
                                         SslErrorHandler handler, SslError error) {

        SslPromptCallback callback = new SslPromptCallback(
                this, handler, error);

        SslWarningDialogFactory factory = new SslWarningDialogFactory(
                callback, error);
        browser.sessionController.showDialog(factory);

        // The certificate is passed to excludeCertificate right after the dialog is requested,
        // before the user has answered.
        WebviewBrowserView.excludeCertificate(browser, error.getCertificate());
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view,
                                                            String url) {
        // While a pendingLoad is set, the file and ad checks below are skipped for every request.
        if (browser.pendingLoad != null) {
            return null;
        }

        // Pages must not read files inside the application's data directory
        if (!UrlEncoder.isTrustedUrl(url) && URLUtil.isFileUrl(url)) {
            File file = new File(Uri.decode(url.substring(7)));
            boolean accessible = true;
            File dataDir = browser.activity.getFilesDir().getParentFile();
            try {
                if (file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
                    accessible = false;
                }
            } catch (IOException e) {
                accessible = false;
            }
            if (!accessible) {
                // No-op response
                return new WebResourceResponse("text/plain", "UTF-8",
                        new ByteArrayInputStream(new byte[0]));
            }
        }

        AdFilter adFilter = AdFilter.getInstance();
        if (adFilter.isEnabled()) {
            // The host of the tab's current URL is the source host. The third argument is true
            // when that host is empty or equals the request's host: a page on a.com loading
            // a.com/x.js passes true, and loading b.com/x.js passes false.
            String sourceHost = "";
            if (browser.currentUrl != null) {
                sourceHost = Uri.parse(browser.currentUrl).getHost();
            }
            boolean blocked;
            if (TextUtils.isEmpty(sourceHost)) {
                blocked = adFilter.shouldBlockUrl(url, "", true);
            } else {
                blocked = adFilter.shouldBlockUrl(url, sourceHost,
                        sourceHost.equals(Uri.parse(url).getHost()));
            }
            if (blocked) {
                return createAdBlockResponse(url);
            }
        }
        return null;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // In fullscreen, a scheduled pageSnapper callback is removed first. The cast assumes the
        // view is an EnhancedWebView whenever fullscreenActive is set.
        if (browser.fullscreenActive) {
            ((EnhancedWebView) view).removeCallbacks(((EnhancedWebView) view).pageSnapper);
        }
        if (WebViewUtils.usesChromiumEngine) {
            SoftInputManager
                    .hideKeyboard(AppContext.getMainActivity().getCurrentFocus());
        }

        boolean handled = false;
        // Web-like schemes and Opera UI URLs stay in the browser. Any other URL goes first to the
        // static interceptor, when one is set, and then to UrlIntentHandler.handleLink.
        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)
                || URLUtil.isAboutUrl(url) || URLUtil.isFileUrl(url)
                || URLUtil.isDataUrl(url) || UrlEncoder.isOperaUiUrl(url)) {
            // Whether the navigation looks user-initiated
            final boolean rec;
            // A navigation counts as user-initiated only when there is a hit test result and a
            // non-empty original URL, and, on API 15 and above, a hit type above 0
            // (WebView.HitTestResult.UNKNOWN_TYPE).
            if (view.getHitTestResult() == null
                    || TextUtils.isEmpty(view.getOriginalUrl())) {
                rec = false;
            } else if (Build.VERSION.SDK_INT >= 15
                    && view.getHitTestResult().getType() <= 0) {
                rec = false;
            } else {
                rec = true;
            }

            // Once the session controller has taken a URL, urlOverridden stays true and every
            // later web URL is offered to it as well. When neither case applies, handled stays
            // false and the WebView loads the URL itself.
            if (rec || browser.urlOverridden) {
                handled = browser.sessionController.shouldOverrideUrlLoading(url,
                        true, false);
                if (!browser.urlOverridden) {
                    browser.urlOverridden = handled;
                }
            }
        } else {
            if (WebviewBrowserView.interceptor != null) {
                if (WebviewBrowserView.interceptor
                        .shouldInterceptUrl(url)) {
                    // Returning true tells the WebView the URL is taken care of and must not be
                    // loaded.
                    return true;
                }
            }
            handled = UrlIntentHandler.handleLink(url);
        }
        return handled;
    }
}

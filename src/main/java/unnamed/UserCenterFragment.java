/*
 * Hosts a WebView-based user-center screen inside the main activity's shared container, loading
 * pages, routing special links and managing back navigation. The constructor builds the whole view
 * tree and attaches it to that container, and onCreateView later moves it under the fragment and
 * hides the container. loadUrl and setShown drive visibility: the first URL given becomes
 * initialUrl, and showing loads it. WebView callbacks and the JavaScript bridges receive this
 * fragment and call back into it (updateTitle, handleSpecialUrl, tryAuthRedirect,
 * injectPageScripts). Hiding clears form data, hides the keyboard and pops the fragment through
 * the event bus.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

@SuppressLint("ValidFragment")
public class UserCenterFragment extends BaseFragment implements TextResultCallback {
    /**
     * Set once by setInitialUrl; it is reloaded on every show and is the home URL for handleBack.
     */
    protected String initialUrl;
    public ViewGroup container;
    View dimmerView;
    boolean loadError;
    protected View loadingSpinner;
    /**
     * Read and written by the helper classes that get this fragment.
     */
    boolean loginPending;
    protected View operationMenuFrame;
    String baseUrl;
    /**
     * URL the WebView was showing just before handleBack called goBack.
     */
    String pendingBackUrl;
    protected View rootView;
    private boolean visible = false;
    /**
     * Limits injectPageScripts to one run; this class only ever sets it to true.
     */
    boolean scriptInjected = false;
    protected WebView webView;

    public UserCenterFragment() {
        Activity mainActivity = AppContext.getMainActivity();
        initialUrl = null;
        // The container lives in the main activity, so this constructor needs that activity to
        // exist with this view id.
        container = (ViewGroup) mainActivity.findViewById(R.id.webview_ui_container);
        rootView = ((LayoutInflater) mainActivity.getSystemService("layout_inflater"))
                .inflate(R.layout.webview_ui, container, false);
        rootView.findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this));
        operationMenuFrame = rootView.findViewById(R.id.webview_ui_operation_menu_frame);
        loadingSpinner = rootView.findViewById(R.id.loading_spinner);
        webView = (WebView) rootView.findViewById(R.id.webview_content);
        dimmerView = rootView.findViewById(R.id.webview_ui_dimmer_view);
        // The compatibility helper is applied only on API levels 11 to 15.
        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 16) {
            WebViewLegacySupport.apply(webView);
        }
        // The view tree is attached here, before any fragment transaction; onCreateView detaches
        // it again.
        container.addView(rootView);
        webView.setOnTouchListener(new WebViewTouchListener(this));
        webView.setWebViewClient(new UserCenterWebViewClient(this));
        webView.setWebChromeClient(new UserCenterChromeClient(this));
        if (Build.VERSION.SDK_INT >= 16) {
            // These setters exist from API 16, so older levels keep the platform defaults.
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(!SettingsManager.getInstance().getBoolean("night_mode"));
        // Mode 2 is WebSettings.LOAD_NO_CACHE, so pages load from the network rather than the HTTP
        // cache.
        settings.setCacheMode(2);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setSupportZoom(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // Appends a fixed token to the default user agent instead of replacing it.
        settings.setUserAgentString(settings.getUserAgentString() + " Duiba/1.0.7");
        CookieManager.getInstance().setAcceptCookie(true);
        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);
        WebViewUtils.setSavePasswordCompat(webView.getSettings(), Boolean.valueOf(false));
        // Exposes two JavaScript bridges to every loaded page, each holding this fragment.
        webView.addJavascriptInterface(new PassportJsInterface(this), "OupengBrowser");
        webView.addJavascriptInterface(new AccountJsInterface(this), "duiba_app");
        rootView.findViewById(R.id.webview_ui_operation_button).setOnClickListener(new ShowMenuClickListener(this));
        rootView.findViewById(R.id.webview_ui_operation_logout).setOnClickListener(new LogoutClickListener(this));
        operationMenuFrame.setOnClickListener(new HideMenuClickListener(this));
    }

    /**
     * Shows the page title, or the usercenter_title string when it is empty; the operation button
     * shows only for a logged-in user on a service page.
     */
    void updateTitle(WebView webView, String title) {
        if (TextUtils.isEmpty(title)) {
            ((TextView) rootView.findViewById(R.id.webview_ui_title)).setText(R.string.usercenter_title);
        } else {
            ((TextView) rootView.findViewById(R.id.webview_ui_title)).setText(title);
        }
        UserAccount.getInstance();
        if (UserAccount.isLoggedIn() && ServiceUrls.isServicePage(webView.getUrl())) {
            rootView.findViewById(R.id.webview_ui_operation_button).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.webview_ui_operation_button).setVisibility(View.GONE);
        }
    }

    /**
     * While hidden, the URL is kept only if initialUrl is still null, so a later call while hidden
     * still opens the first URL.
     */
    public final void loadUrl(String url) {
        if (!visible) {
            setInitialUrl(url);
            setShown(true);
        } else {
            webView.loadUrl(url);
        }
    }

    public boolean shouldHandleBack() {
        return true;
    }

    public boolean shouldInterceptUrl(String url) {
        return true;
    }

    /**
     * Passes the current page, URL-encoded, as the next parameter so login can return to it.
     */
    final void loadLoginPage() {
        String currentUrl = webView.getUrl();
        webView.loadUrl("https://gift.browser.example/v2/login?next=" + UrlEncoder.encodeComponent(currentUrl));
    }

    final WebView getWebView() {
        return webView;
    }

    /**
     * Applies only once baseUrl is set; matching URLs are handled by a posted runnable on the
     * container's UI thread, and true tells the caller the URL was consumed.
     */
    boolean tryAuthRedirect(String url) {
        if (!TextUtils.isEmpty(this.baseUrl) && !TextUtils.isEmpty(url) && url
                .startsWith("auth://tauth.qq.com/")) {
            container.post(new AuthRedirectRunnable(this, url));
            return true;
        }
        return false;
    }

    public final void setShown(boolean shown) {
        // Showing an already visible fragment reloads initialUrl; hiding an already hidden one
        // does nothing.
        if (shown == visible) {
            if (visible) {
                webView.loadUrl(initialUrl);
                return;
            }
            return;
        }
        visible = shown;
        if (visible) {
            container.setVisibility(View.VISIBLE);
            applyNightMode();
            webView.requestFocus(View.FOCUS_DOWN);
            webView.loadUrl(initialUrl);
            // The rootView is still in the container only before onCreateView has run, so the add
            // event is posted once, and only for http(s) URLs.
            if (rootView.getParent() == container) {
                if (initialUrl != null && initialUrl.startsWith("http")) {
                    EventBus.post(new FragmentSwitch(this, TransactionType.Add));
                }
            }
            return;
        }
        // Form data is cleared on every hide.
        webView.clearFormData();
        SoftInputManager.hideKeyboard(webView);
        // The back stack is popped only while the fragment is attached and not already being
        // removed.
        if (!isDetached() && isAdded() && !isRemoving()) {
            EventBus.post(new PopBackStackFragment());
        }
    }

    private void applyNightMode() {
        webView.setBackgroundColor(SettingsManager.getInstance().getBoolean("night_mode") ? rootView
                .getResources().getColor(R.color.night_mode_background_color) : Color.WHITE);
    }

    public static void showToast(String text) {
        ThemedToast.makeText(AppContext.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true when the URL was handled here and the WebView should not load it; anything else
     * returns false.
     */
    boolean handleSpecialUrl(String url) {
        Uri uri = Uri.parse(url);
        if (url.startsWith("tel:")) {
            startActivity(new Intent("android.intent.action.DIAL", uri));
            return true;
        } else if ("/client/dbshare".equals(uri.getPath())) {
            boolean handled = false;
            String sc = uri.getQueryParameter("content");
            if (!TextUtils.isEmpty(sc)) {
                String linkTitle = null, linkUrl = null;
                String[] arr = sc.split("\\|");
                if (arr.length == 4) {
                    linkTitle = arr[2];
                    linkUrl = arr[0];
                    handled = true;
                }
                if (handled) {
                    String message = getResources().getString(R.string.share_page_string, linkTitle) + " " + linkUrl;
                    EventBus.post(new ShareMessage(null, message));
                }
            }
            return handled;
        } else if ("/client/dblogin".equals(uri.getPath())) {
            loadLoginPage();
            return true;
        } else if (url.endsWith(".apk") || url.contains(".apk?")) {
            DownloadManager2.getInstance().startDownload(webView.getUrl(), url, null, null, null, -1L);
            return true;
        } else {
            return false;
        }
    }

    /**
     * shouldHandleBack returns true in this class, so onBack hides the fragment; an override
     * returning false reloads initialUrl instead.
     */
    public void onBack() {
        if (shouldHandleBack()) {
            setShown(false);
        } else {
            loadUrl(initialUrl);
        }
    }

    /**
     * The first non-null URL wins; later calls are ignored.
     */
    public final void setInitialUrl(String url) {
        if (this.initialUrl == null) {
            this.initialUrl = url;
        }
    }

    public void onHide() {
        // no-op
    }

    /**
     * Evaluates returned script text in the WebView; null results are dropped.
     */
    @Override
    public final void onResult(String result) {
        if (result != null) {
            WebViewUtils.evaluateScript(webView, result);
        }
    }

    /**
     * Runs once, only when the URL is empty or http(s) and not a service page: it requests user
     * scripts and sets the page's night mode.
     */
    void injectPageScripts() {
        String url = webView.getUrl();
        boolean isLocalFile = !TextUtils.isEmpty(url) && !url.startsWith("http");
        if (!isLocalFile && !ServiceUrls.isServicePage(url)) {
            if (scriptInjected) {
                return;
            }
            scriptInjected = true;
            UserJsInjector.getInstance().request(this, url);
            boolean isNightMode = SettingsManager.getInstance().getBoolean("night_mode");
            // If the page defines __opera_nightmode, it is opened or closed; otherwise a flag is
            // set and the toggle function is called when present.
            onResult("if ('__opera_nightmode' in window)" + (isNightMode
                    ? "{__opera_nightmode.open(" + isNightMode
                            + ");}else {window.__opera_TurnNightOn = true;"
                            + "window.__opera_toggleNightMode ? __opera_toggleNightMode(true) : 1; }"
                    : "{__opera_nightmode.close();} else {"
                            + "window.__opera_toggleNightMode ? __opera_toggleNightMode(false) : 1;}"));
            applyNightMode();
        }
    }

    /**
     * The operation menu is closed before any navigation happens.
     */
    public final void handleBack() {
        if (operationMenuFrame.isShown()) {
            hideOperationMenu();
        } else {
            boolean isHomeUrl = false;
            String currentUrl = webView.getUrl();
            boolean canGoBack = shouldInterceptUrl(currentUrl);
            if (canGoBack) {
                // An empty current URL, or one that matches initialUrl after the same trimSuffix
                // steps for "/#" and "/", counts as home.
                isHomeUrl = TextUtils.isEmpty(currentUrl) || CommonUtils.trimSuffix(CommonUtils.trimSuffix
                        (initialUrl.trim(), "/#"), "/").equals(CommonUtils.trimSuffix(
                        CommonUtils.trimSuffix(currentUrl.trim(), "/#"), "/"));
            }
            // WebView history is used only off the home page and when no load error is flagged;
            // otherwise the fragment hides.
            if (canGoBack && !isHomeUrl && !loadError) {
                pendingBackUrl = webView.getUrl();
                webView.goBack();
            } else {
                setShown(false);
            }
        }
    }

    void hideOperationMenu() {
        // Animates only when the menu is not already gone, so repeated calls do not replay the
        // fade.
        if (operationMenuFrame.getVisibility() != View.GONE) {
            operationMenuFrame.setVisibility(View.GONE);
            operationMenuFrame.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(), R.animator
                    .shrink_fade_out));
        }
    }

    protected final void showLoading() {
        if (loadingSpinner != null) {
            loadingSpinner.setVisibility(View.VISIBLE);
        }
    }

    protected final void hideLoading() {
        if (loadingSpinner != null) {
            loadingSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Moves rootView from the activity container to the fragment and hides that container.
        if (rootView.getParent() == this.container) {
            this.container.removeView(rootView);
        }
        this.container.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoading();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onHide();
    }
}

/*
 * Hosts one WebView showing the speed dial portal and shares it among every tab that resolve hands
 * out. Initialization runs once; it inflates the layout, configures the WebView, registers three
 * JavaScript bridges and the web clients, and starts a cache-update timer. Native events reach the
 * page script through dispatchEvent, which builds a short JavaScript call and evaluates it through
 * onResult. Load state lives in the pageLoaded, loading and loadFailed flags, which the web
 * clients, bridges and tabs read and write, while per-URL load results persist in a private
 * SharedPreferences file. Snapshot requests wait in pendingLoads and are captured one at a time on
 * the UI thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;
import com.opera.android.speeddialfarm.SpeedDialFarmWebView;
import com.opera.base.ThreadUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SpeedDialFarmPage implements SpeedDialFarmHelper, UriResolver, TextResultCallback, ItemChangeListener {
    private static ArrayList knownUrls;

    /**
     * Must be an Activity, because tabs cast it to change the window's soft input mode.
     */
    final Context context;
    ViewGroup container;
    private TabEventSubscriber eventListener;
    /**
     * One toast is reused for every message from this page and AddSpeedDialRunnable, so a new
     * message replaces the one showing.
     */
    Toast toast;
    /**
     * Private preferences file holding one boolean per loaded URL, true after a load without
     * error, plus the server flag key.
     */
    private SharedPreferences prefs;
    View progressBar;
    SpeedDialFarmWebView webView;
    /**
     * Portal URL after PortalUrlDecorator, set in initialize; it is also the preference key for
     * the page's own load result.
     */
    String homeUrl;
    Long startNanos;
    String title;
    /**
     * Set by the first tab to attach; only at that point does the page reload itself when the last
     * stored home load was not a success.
     */
    boolean pageEntered;
    /**
     * Tabs currently attached through reset; when the last one leaves, the script is told to close
     * its input.
     */
    final HashSet activeTabs = new HashSet();
    private boolean initialized;
    /**
     * True once the user script and night mode have been injected for the current load; cleared
     * whenever a load starts.
     */
    boolean loading;
    /**
     * True from onPageFinished until the next load starts or reload runs.
     */
    boolean pageLoaded;
    /**
     * Snapshot queue: the head is the entry being captured, and advanceQueue removes it when that
     * capture ends.
     */
    private List pendingLoads;
    /**
     * Set by WebView errors, the script's onError or a lost connection; read by reload decisions
     * in the cache timer and in tab detach.
     */
    boolean loadFailed;

    static {
        knownUrls = new ArrayList();
        knownUrls.add("operaui://speeddialfarm");
    }

    /**
     * Does no setup here: initialization runs later from the task runner, or earlier if resolve is
     * called first, and the initialized flag keeps it to one run.
     */
    public SpeedDialFarmPage(Context context) {
        this.pageEntered = false;
        this.title = "";
        this.loading = false;
        this.context = context;
        TaskRunner.getInstance().enqueue(new PageInitTask(this, TaskId.InitSpeedDialFarmPage));
    }

    public static String getPageUrl() {
        return "operaui://speeddialfarm";
    }

    /**
     * Maps an event to a script string. It returns null for unhandled events, a missing key or a
     * JSON read failure. Example: SPEEDDIAL_ADDED with url example.com gives
     * speedDialAdded("example.com");.
     */
    private static String buildScript(SpeedDialEvent speedDialEvent, JSONObject jSONObject) {
        int i = 0;
        String str = null;
        try {
            String string;
            switch (speedDialEvent) {
                case SPEEDDIAL_ADDED:
                    if (!jSONObject.has(SpeedDialKey.URL.toString())) {
                        break;
                    }
                    string = jSONObject.getString(SpeedDialKey.URL.toString());
                    str = String.format(Locale.US, "speedDialAdded(%s);", new Object[]{toJsString(string)});
                    break;
                case SPEEDDIAL_REMOVED:
                    // A url key takes precedence. Otherwise a urls array gives one
                    // speedDialRemoved call per entry, concatenated, and an empty array gives an
                    // empty string. With neither key, getString throws and the result stays null.
                    if (!jSONObject.has(SpeedDialKey.URL.toString())) {
                        if (jSONObject.has(SpeedDialKey.URLS.toString())) {
                            JSONArray jSONArray = jSONObject.getJSONArray(SpeedDialKey.URLS.toString());
                            StringBuilder stringBuilder = new StringBuilder("");
                            while (i < jSONArray.length()) {
                                stringBuilder.append(String.format(Locale.US, "speedDialRemoved(%s);", new Object[]{toJsString(jSONArray.getString(i))}));
                                i++;
                            }
                            str = stringBuilder.toString();
                            break;
                        }
                    }
                    string = jSONObject.getString(SpeedDialKey.URL.toString());
                    str = String.format(Locale.US, "speedDialRemoved(%s);", new Object[]{toJsString(string)});
                    break;
                case UPDATE_CACHE:
                    str = "window.applicationCache.update();";
                    break;
                case CLOSE_INPUT:
                    str = "closeInput();";
                    break;
                case PAGE_ENTER:
                    // pageReentered is called only if the script defines it, so pages without that
                    // function raise no error.
                    str = "if (typeof(pageReentered) == \"function\" ) { pageReentered(); }";
                    break;
            }
        } catch (JSONException e) {
        }
        return str;
    }

    /**
     * Quotes a value as a JavaScript string literal. U+2028 and U+2029 are escaped too, because
     * JSON allows them raw but older JavaScript engines end a string literal at them.
     */
    private static String toJsString(String value) {
        return JSONObject.quote(value).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    final void storeFlag(String str, boolean z) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean(str, z);
        // apply writes to disk asynchronously, but later reads of prefs in this process see the
        // new value at once.
        edit.apply();
    }

    /**
     * true selects LOAD_DEFAULT (-1) and false LOAD_CACHE_ELSE_NETWORK (1), so without network the
     * page uses cached content even when it is stale.
     */
    final void applyCacheMode(boolean z) {
        if (this.webView != null) {
            this.webView.getSettings().setCacheMode(z ? -1 : 1);
        }
    }

    /**
     * Called after each capture: drops the finished head and starts the next entry, returning
     * whether one was started. The next capture uses the offset and size mode passed here, because
     * entries store only their tab and callback. On an empty list, remove(0) throws.
     */
    final synchronized boolean advanceQueue(int i, LoadListener2 loadListener2) {
        boolean z;
        this.pendingLoads.remove(0);
        if (this.pendingLoads.isEmpty()) {
            z = false;
        } else {
            postSnapshot((PendingLoad) this.pendingLoads.get(0), i, loadListener2);
            z = true;
        }
        return z;
    }

    private void postSnapshot(PendingLoad pendingLoad, int i, LoadListener2 loadListener2) {
        ThreadUtils.postOnUiThread(new SnapshotRunnable(this, pendingLoad, loadListener2, i));
    }

    /**
     * Appends at the tail and posts a capture at once only when the list was empty before;
     * otherwise the running chain reaches the entry through advanceQueue. Example: three quick
     * loads post one capture, and the other two follow one after another.
     */
    final synchronized void enqueueLoad(SpeedDialFarmTab speedDialFarmTab, LoadCallback loadCallback, int i, LoadListener2 loadListener2) {
        PendingLoad pendingLoad = new PendingLoad(speedDialFarmTab, loadCallback, (byte) 0);
        this.pendingLoads.add(this.pendingLoads.size(), pendingLoad);
        if (this.pendingLoads.size() <= 1) {
            postSnapshot(pendingLoad, i, loadListener2);
        }
    }

    /**
     * True once the page has loaded, or while it is loading with the current tab showing the page
     * URL; onAdded uses it to skip notifying a page that is not running.
     */
    final boolean isActive() {
        if (this.pageLoaded) {
            return true;
        }
        return this.loading && "operaui://speeddialfarm".equals(AppContext.getMainActivity().tabManager.getCurrentTab().getUrl());
    }

    private void applyNightMode(boolean z) {
        int color = this.webView.getResources().getColor(R.color.night_mode_background_color);
        // -1 is opaque white (0xFFFFFFFF) as an ARGB int.
        this.webView.setBackgroundColor(z ? color : -1);
    }

    final void dispatchEvent(SpeedDialEvent speedDialEvent, JSONObject jSONObject) {
        String buildScript = buildScript(speedDialEvent, jSONObject);
        // Null and empty scripts, such as the result of an empty urls array, are dropped before
        // evaluation.
        if (!TextUtils.isEmpty(buildScript)) {
            onResult(buildScript);
        }
    }

    final void initialize() {
        // initialized is set only after all steps below have run, so a completed initialization is
        // never repeated.
        if (!this.initialized) {
            this.pendingLoads = new LinkedList();
            this.pageLoaded = false;
            this.loadFailed = false;
            this.loading = false;
            // Mode 0 is Context.MODE_PRIVATE.
            this.prefs = this.context.getSharedPreferences("SDFDataStore", 0);
            this.homeUrl = PortalUrlDecorator.decorate("http://speeddial.portal.example/");
            this.eventListener = new TabEventSubscriber(this, (byte) 0);
            EventBus.register(this.eventListener);
            this.container = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.sdf_view, null, false);
            // Reads container, so it must come after the inflate.
            applyFullscreenPadding();
            this.progressBar = this.container.findViewById(R.id.sdf_progressbar);
            this.webView = (SpeedDialFarmWebView) this.container.findViewById(R.id.sdf_webview);
            this.webView.setVisibility(View.VISIBLE);
            WebSettings settings = this.webView.getSettings();
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            // Starts with LOAD_DEFAULT; on the Chromium engine it then switches to cache-first
            // when there is no network.
            settings.setCacheMode(-1);
            if (WebViewUtils.usesChromiumEngine) {
                applyCacheMode(DeviceInfoUtils.isNetworkConnected(this.context));
            }
            settings.setAllowFileAccess(true);
            settings.setNeedInitialFocus(false);
            WebViewUtils.applyDatabaseAndCacheSettings(this.webView);
            // Gives the WebView a reference back to this page.
            this.webView.helper = this;
            // The second argument of each call is the global name under which the page script
            // reaches that bridge object.
            this.webView.addJavascriptInterface(new SpeedDialJsInterface(this, (byte) 0), "SpeedDialFarm");
            this.webView.addJavascriptInterface(new OperaCallbackInterface(this, (byte) 0), "OperaCallback");
            this.webView.addJavascriptInterface(new BackgroundRequestInterface(this, (byte) 0), "OupengBrowser");
            this.webView.setWebViewClient(new FarmWebViewClient(this));
            this.webView.setWebChromeClient(new FarmWebChromeClient(this));
            boolean b = SettingsManager.getInstance().getBoolean("night_mode");
            applyNightMode(b);
            // A true flag means the last home load finished without error; the reload is posted,
            // so the first load runs from the view's queue rather than inside initialize.
            if (isFlagged(this.homeUrl)) {
                this.webView.post(new ReloadRunnable2(this));
            }
            // A missing server flag reads as true, so on first run this stores true explicitly.
            if (isServerEnabled()) {
                ThreadUtils.postOnUiThread(new MarkServerEnabledRunnable(this));
            }
            // refresh the page cache periodically, once a day
            Timer timer = new Timer();
            try {
                // First run after 3000 ms. If scheduling throws, the timer is cancelled so its
                // thread does not linger.
                timer.schedule(new CacheUpdateTimerTask(this), 3000, 86400000);
            } catch (IllegalArgumentException | IllegalStateException ex) {
                timer.cancel();
            }
            // Registers for speed dial changes so that onAdded can notify the page script.
            SpeedDialManager.getInstance().addListener(this);
            this.initialized = true;
            this.startNanos = Long.valueOf(System.nanoTime());
        }
    }

    static boolean isSpeedDialUrl(String url) {
        boolean isSpeedDial = false;
        try {
            String host = UrlEncoder.getHost2(url);
            if (TextUtils.equals(host, "speeddial.portal.example")) {
                isSpeedDial = true;
            } else if (TextUtils.equals(host, "redirect.portal.example")) {
                isSpeedDial = url.toLowerCase(Locale.US).contains("speeddial.portal.example");
            }
        } catch (NullPointerException ex) {
        }
        return isSpeedDial;
    }

    final void reload() {
        // Clearing both load flags makes the web clients inject scripts again for the new load.
        this.pageLoaded = false;
        this.loading = false;
        // A home URL not yet in preferences is first stored as false, so onPageFinished can record
        // the result for it.
        if (!isKnownPage(this.homeUrl)) {
            storeFlag(this.homeUrl, false);
        }
        this.webView.loadUrl(this.homeUrl);
        // The progress bar shows only when the last stored home load was not a success.
        if (!isFlagged(this.homeUrl)) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses the single toast as AddSpeedDialRunnable does; duration 0 is Toast.LENGTH_SHORT.
     */
    final void showToast(String text) {
        if (this.toast == null) {
            this.toast = ThemedToast.makeText(this.context, text, 0);
        } else {
            this.toast.setText(text);
        }
        this.toast.show();
    }

    /**
     * The network went away before the page finished loading: the load counts as failed, so the
     * page is loaded again once the network is back.
     */
    final void onConnectionLost() {
        this.loadFailed = true;
    }

    /**
     * A missing key reads as false, the same as a failed load.
     */
    final boolean isFlagged(String str) {
        return this.prefs.getBoolean(str, false);
    }

    /**
     * Unlike isFlagged, a missing key reads as true.
     */
    final boolean isServerEnabled() {
        return this.prefs.getBoolean("sdfv2.oupeng.com", true);
    }

    /**
     * Checks only for presence; the stored value may be true or false.
     */
    final boolean isKnownPage(String uri) {
        return this.prefs.contains(uri);
    }

    /**
     * Only the top padding changes: zero in fullscreen, the action bar height otherwise. Left,
     * right and bottom keep their current values.
     */
    final void applyFullscreenPadding() {
        int dimensionPixelSize;
        boolean b = SettingsManager.getInstance().getBoolean("fullscreen");
        View findViewById = this.container.findViewById(R.id.sdf_container);
        int paddingLeft = findViewById.getPaddingLeft();
        if (b) {
            dimensionPixelSize = 0;
        } else {
            dimensionPixelSize = findViewById.getResources().getDimensionPixelSize(R.dimen.action_bar_height);
        }
        findViewById.setPadding(paddingLeft, dimensionPixelSize, findViewById.getPaddingRight(), findViewById.getPaddingBottom());
    }

    /**
     * If the page already has the night mode object, it is opened or closed directly. Otherwise,
     * turning night mode on sets a window flag instead, and turning it off does nothing in the
     * page. The WebView background follows the same setting.
     */
    final void applyNightModeScript() {
        boolean b = SettingsManager.getInstance().getBoolean("night_mode");
        onResult(new StringBuilder("if ('__opera_nightmode' in window)").append(b ? "{__opera_nightmode.open(false);}else {window.__opera_TurnNightOn = true;}" : "{__opera_nightmode.close();}").toString());
        applyNightMode(b);
    }

    @Override
    public final PageBrowser resolve(Uri uri) {
        initialize();
        return new SpeedDialFarmTab(this);
    }

    @Override
    public final void onAdded(FavoriteItem3 browserEvent) {
        // Only URL entries are reported, and only while the page is active. The script call is
        // posted to the WebView so it runs on that view's thread.
        if ((browserEvent instanceof UrlFavoriteItem) && isActive()) {
            UrlFavoriteItem urlEvent = (UrlFavoriteItem) browserEvent;
            try {
                final JSONObject jSONObject = new JSONObject();
                jSONObject.put(SpeedDialKey.URL.toString(), urlEvent.getUrl());
                this.webView.post(new NotifyAddedRunnable(this, jSONObject));
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public final void onResult(String str) {
        if (str != null) {
            WebViewUtils.evaluateScript(this.webView, str);
        }
    }

    @Override
    public final void onMoved(FavoriteItem3 browserEvent) {
    }

    @Override
    public final void onRemoved(FavoriteItem3 browserEvent) {
    }
}

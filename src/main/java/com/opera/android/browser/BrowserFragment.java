/*
 * Hosts the browser tabs of the main screen as an Android fragment. It owns the ordered tab list
 * and the current tab, builds each tab's engine view, and posts tab opening, closing and count
 * changes on the event bus. Sessions go through getCurrentState, replaceState and restoreState,
 * which map tabs to a TabSessionState holding saved per-tab states and an active index. Dialogs
 * asked for by tabs wait in pendingDialogs and are shown one at a time, only for the current tab
 * or for no tab. Paused media, a fading text-size shortcut and a page-scroll button are handled
 * alongside, and memory callbacks trim background engine parts and suspend inactive tabs.
 */
package com.opera.android.browser;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.MediaButtonReceiver;
import com.opera.android.OperaMainActivity;
import com.opera.android.OperaApplication;
import com.opera.android.browser.webview.WebviewBrowserManager;
import com.opera.android.op.WebMediaPlayState;
import com.opera.android.settings.SettingsManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.ActivityResultDispatcher;
import unnamed.ActivityResultListener;
import unnamed.AppContext;
import unnamed.BarStateEvent;
import unnamed.BitmapDecoder;
import unnamed.BooleanFlag;
import unnamed.BrowserCancelListener;
import unnamed.BrowserController;
import unnamed.BrowserDismissListener;
import unnamed.BrowserEventHandler;
import unnamed.BrowserView;
import unnamed.BrowserViewDelegate;
import unnamed.BrowserProxy;
import unnamed.BrowserTabView;
import unnamed.DefaultPageView;
import unnamed.DeviceInfoUtils;
import unnamed.DialogHolder;
import unnamed.DialogProvider;
import unnamed.EngineType;
import unnamed.EventBus;
import unnamed.HideZoomRunnable;
import unnamed.HomeEvent;
import unnamed.LibraryManager;
import unnamed.MediaSuspendListener;
import unnamed.MediaSuspendReceiver;
import unnamed.NavigationSource;
import unnamed.PageBrowserView;
import unnamed.Persistable;
import unnamed.ProxyBrowserView;
import unnamed.SoftInputManager;
import unnamed.StartPageController;
import unnamed.StateStore;
import unnamed.StopEvent;
import unnamed.SwipeCallback;
import unnamed.BrowserTabItem;
import unnamed.TabHost;
import unnamed.TabItem;
import unnamed.TabLimitEvent;
import unnamed.TabOpenRequest;
import unnamed.TabOpenedEvent;
import unnamed.TabSessionState;
import unnamed.ThemedToast;
import unnamed.UriResolver;
import unnamed.UrlEncoder;
import unnamed.ViewUtils;
import unnamed.WebviewBrowserView;
import unnamed.WrappedTab;
import unnamed.ZoomButtonListener;
import unnamed.ZoomFadeInListener;
import unnamed.ZoomFadeOutListener;

public class BrowserFragment extends Fragment implements MediaSuspendListener, BrowserController, TabHost, SwipeCallback {
    /**
     * Static, so it is shared by every fragment instance. It maps a host string, or the key
     * "default", to a UriResolver; openLink fills it and the two lookup methods read it.
     */
    private static final Map registry = new HashMap();
    /**
     * Stays null when the platform has no SHA-1 provider, in which case resolveUrl logs an error
     * and returns null.
     */
    private MessageDigest sha1Digest;
    /**
     * Kept in display order; insertTab places a new tab right after the tab that opened it.
     */
    public final List tabs = new LinkedList();
    private final BrowserEventHandler eventListener = new BrowserEventHandler(this, (byte) 0);
    public FrameLayout container;
    public int bottomNavHeight;
    public boolean dialogsEnabled = true;
    /**
     * Dialogs waiting to be shown; pendingDialog is the one currently on screen, or null when none
     * is.
     */
    public List pendingDialogs = new ArrayList();
    public DialogHolder pendingDialog;
    /**
     * These last values from setOffset, setDisplayMode and setFontSize are kept so createTabView
     * can apply them to views made later. zoomLevel holds the setDisplayMode value and goes to a
     * view's setFontSize, while fontSize holds the setFontSize value and goes to setMinFontSize.
     */
    private float pivotX, pivotY;
    private int zoomLevel, fontSize;
    private BrowserTabView browserManager;
    public EngineType browserType;
    public TabItem currentTab;
    /**
     * Tabs paused by toggleMediaPlayback or suspendMedia, remembered so a later toggle resumes
     * exactly these.
     */
    private final Set mediaPlayingTabs = new HashSet();

    public MediaSuspendReceiver tabManager;

    /**
     * Both tabs are left out of getCurrentState. stoppedTab is set by moveTabToFront and cleared
     * in onStop, and suspendedTab is cleared in clearCache.
     */
    private TabItem suspendedTab = null;
    private TabItem stoppedTab = null;
    /**
     * Main-looper handler, exposed through getHandler so hideShortcutTask can be posted and later
     * removed by hideShortcutView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View textSizeShortcut;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    private TextView textSizeLabel;
    private final View.OnClickListener sizeButtonListener = new ZoomButtonListener(this);
    private final Runnable hideShortcutTask = new HideZoomRunnable(this);
    private View pageScrollButton;
    public ActivityResultDispatcher activityLauncher;
    /**
     * Base bottom margin of the text-size shortcut, read in onCreateView; updateShortcutMargin
     * adds bottomNavHeight to it in portrait.
     */
    private int shortcutBottomMargin;
    public boolean fullscreen;

    public BrowserFragment() {
        // The digest is fetched once per fragment; if the algorithm is missing the field stays
        // null instead of the constructor failing.
        try {
            this.sha1Digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
        }
    }

    public static UriResolver getRegistryEntry(Uri uri) {
        // Only the URI's host is used as the key, so scheme and path play no part, and an
        // unregistered host yields null.
        return (UriResolver) registry.get(uri.getHost());
    }

    public static TabItem getCurrentTabOf(BrowserFragment browserFragment) {
        return browserFragment.currentTab;
    }

    /**
     * A result of -1 is Activity.RESULT_OK. Only the first recognition result is used and posted
     * as a TabOpenRequest; a missing list, an empty list or an empty string is ignored.
     */
    public static void handleSpeechResult(int result, Intent data) {
        if (result == -1 && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra("android.speech.extra.RESULTS");
            if (results != null && !results.isEmpty()) {
                String text = (String) results.get(0);
                if (!TextUtils.isEmpty(text)) {
                    EventBus.post(new TabOpenRequest(text));
                }
            }
        }
    }

    /**
     * Detaches everything this fragment holds for a tab: queued dialogs are released, an on-screen
     * dialog for it is cancelled, and its paused-media entry and notification are dropped. The
     * caller must take the tab out of tabs itself. With mute true the tab stays alive, as
     * closeTab's last-tab path reuses it, so the closing event, destroy and StopEvent are skipped.
     */
    private void removeTab(TabItem tabState, boolean mute) {
        // A new list is built instead of removing entries while iterating the old one.
        List pendingDialogs2 = new ArrayList();
        for (DialogHolder it : (List<DialogHolder>) pendingDialogs) {
            if (it.pageInfo == tabState) {
                it.menu.release();
            } else {
                pendingDialogs2.add(it);
            }
        }
        this.pendingDialogs = pendingDialogs2;
        // Cancelling, rather than only dropping the reference, lets the cancel listener attached
        // in showDialog run.
        if (pendingDialog != null && pendingDialog.pageInfo == tabState) {
            pendingDialog.dialog.cancel();
        }
        this.mediaPlayingTabs.remove(tabState);
        this.tabManager.cancelNotification(tabState);
        if (SettingsManager.getInstance().getBoolean("private_mode")) {
            int realTabCount = !SettingsManager.getInstance().getBoolean("private_mode") ? getTabCount() : 0;
            if (realTabCount == 0 && this.browserManager != null) {
                BrowserTabView manager = this.browserManager;
            }
        }
        if (!mute) {
            postTabClosing(tabState);
            tabState.destroy();
            EventBus.post(new StopEvent(tabState));
        }
    }

    /**
     * Persists the text-size change through the current tab's controller, then shows the new text
     * zoom as a percentage; for example a zoom of 120 shows "120%". A zero or negative zoom leaves
     * the label unchanged.
     */
    public static void updateTextSizeLabel(BrowserFragment browserFragment, boolean z, TextView textView) {
        BrowserView pv = browserFragment.currentTab.getBrowserView().getCurrentController();
        ((BrowserViewDelegate) pv).persistFontSize(z);
        int labelValue = pv.getTextZoom();
        if (labelValue > 0) {
            textView.setText(labelValue + "%");
        }
    }

    public static void hideTextSizeShortcut(BrowserFragment browserFragment) {
        browserFragment.hideShortcutView();
    }

    public static MediaSuspendReceiver getTabManager(BrowserFragment browserFragment) {
        return browserFragment.tabManager;
    }

    private void selectTabAt(int index) {
        setCurrentTab((TabItem) this.tabs.get(index));
    }

    /**
     * z is true for portrait, where the bottom navigation bar sits under the shortcut; for example
     * a base margin of 16 and a bar height of 48 give a bottom margin of 64. Nothing happens
     * before the shortcut is inflated.
     */
    private void updateShortcutMargin(boolean z) {
        if (this.textSizeShortcut != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.textSizeShortcut.getLayoutParams();
            int i = this.shortcutBottomMargin;
            if (z) {
                i += this.bottomNavHeight;
            }
            lp.bottomMargin = i;
            this.textSizeShortcut.setLayoutParams(lp);
        }
    }

    public static List getTabs(BrowserFragment browserFragment) {
        return browserFragment.tabs;
    }

    private static void postTabCount(int count) {
        EventBus.post(new BarStateEvent(count));
    }

    /**
     * The opposite animator is cancelled first so the two fades never run together. A fade-in
     * starts only from GONE (8) and a fade-out only from VISIBLE (0), so repeated calls don't
     * restart a fade already under way.
     */
    private void animateShortcut(boolean z) {
        if (z) {
            if (this.hideAnimator.isStarted()) {
                this.hideAnimator.cancel();
            }
            if (!this.showAnimator.isStarted() && this.textSizeShortcut.getVisibility() == 8) {
                this.showAnimator.start();
            }
        } else {
            if (this.showAnimator.isStarted()) {
                this.showAnimator.cancel();
            }
            if (!this.hideAnimator.isStarted() && this.textSizeShortcut.getVisibility() == 0) {
                this.hideAnimator.start();
            }
        }
    }

    /** Clearing the browsing records on exit also empties each tab's back and forward list. */
    public static void handleExit(BrowserFragment browserFragment) {
        for (TabItem tab : (List<TabItem>) browserFragment.tabs) {
            ProxyBrowserView view = tab.getBrowserView();
            // Only WebView-backed controllers are cleared; tabs without a view or with another
            // controller type are skipped.
            if (view != null && view.getCurrentController() instanceof WebviewBrowserView) {
                ((WebviewBrowserView) view.getCurrentController()).webView.clearHistory();
            }
        }
    }

    public static void refreshBrowserType(BrowserFragment browserFragment) {
        browserFragment.browserType = EngineType.detect();
    }

    /**
     * The view stub is inflated on the first call only, which also wires both buttons to
     * sizeButtonListener and builds the 500 ms alpha fades; later calls reuse them. A current tab
     * is required, since its text zoom fills the label.
     */
    public static void showTextSizeShortcut(BrowserFragment browserFragment) {
        if (browserFragment.textSizeShortcut == null) {
            browserFragment.textSizeShortcut = ((ViewStub) AppContext.getMainActivity().findViewById(R.id.change_text_size_shortcut_stub)).inflate();
            browserFragment.textSizeShortcut.findViewById(R.id.decrease_button).setOnClickListener(browserFragment.sizeButtonListener);
            browserFragment.textSizeShortcut.findViewById(R.id.increase_button).setOnClickListener(browserFragment.sizeButtonListener);
            browserFragment.textSizeLabel = (TextView) browserFragment.textSizeShortcut.findViewById(R.id.current_text_size);
            browserFragment.showAnimator = ObjectAnimator.ofFloat(browserFragment.textSizeShortcut, "alpha", new float[]{0.0f, 1.0f});
            browserFragment.showAnimator.setDuration(500).addListener(new ZoomFadeInListener(browserFragment));
            browserFragment.hideAnimator = ObjectAnimator.ofFloat(browserFragment.textSizeShortcut, "alpha", new float[]{1.0f, 0.0f});
            browserFragment.hideAnimator.setDuration(500).addListener(new ZoomFadeOutListener(browserFragment));
        }
        int value = browserFragment.currentTab.getBrowserView().getCurrentController().getTextZoom();
        if (value > 0) {
            browserFragment.textSizeLabel.setText(value + "%");
        }
        // The margin is recomputed on every show because the orientation may have changed since
        // the last one.
        boolean portrait = DeviceInfoUtils.isPortrait(browserFragment.getActivity());
        browserFragment.updateShortcutMargin(portrait);
        browserFragment.animateShortcut(true);
    }

    private static void postTabOpened(TabItem tabState) {
        EventBus.post(new TabOpenedEvent(tabState));
    }

    /**
     * Asks the recognizer for one free-form result; the answer comes back through activityLauncher
     * to the listener, which leads to handleSpeechResult. Any exception while starting is
     * swallowed, so voice search then does nothing.
     */
    public static void startVoiceSearch(BrowserFragment browserFragment) {
        try {
            Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
            intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
            intent.putExtra("android.speech.extra.MAX_RESULTS", 1);
            browserFragment.activityLauncher.startForResult(intent, new ActivityResultListener(browserFragment));
        } catch (Exception e) {
        }
    }

    private static void postTabClosing(TabItem tabState) {
        EventBus.post(new HomeEvent(tabState));
    }

    public static void showNextDialog(BrowserFragment browserFragment) {
        browserFragment.showDialog();
    }

    public static Runnable getHideShortcutTask(BrowserFragment browserFragment) {
        return browserFragment.hideShortcutTask;
    }

    public static UriResolver getDefaultRegistryEntry() {
        return (UriResolver) registry.get("default");
    }

    public static Handler getHandler(BrowserFragment browserFragment) {
        return browserFragment.handler;
    }

    public static TextView getTextSizeLabel(BrowserFragment browserFragment) {
        return browserFragment.textSizeLabel;
    }

    public static void animateShortcutOut(BrowserFragment browserFragment) {
        browserFragment.animateShortcut(false);
    }

    public static View getTextSizeShortcut(BrowserFragment browserFragment) {
        return browserFragment.textSizeShortcut;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Default of 2 parts. Traced: on any API level but 19, a memory class of 32 or more gives
        // 5 with WebView and 2 otherwise; 20 to 31 with WebView gives 3; anything else keeps 2. On
        // API 19 it is always 3.
        int multiplier = 2;
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so bus events reach the fragment only
        // while it exists.
        EventBus.register(this.eventListener);
        this.browserType = EngineType.detect();
        // The number of browser parts kept alive depends on the engine and the memory class
        if (Build.VERSION.SDK_INT != 19) {
            DeviceInfoUtils.isBetaBuild();
            ActivityManager activityManager = (ActivityManager) getActivity().getSystemService("activity");
            boolean usingWebview = EngineType.detect() == EngineType.Webview;
            int memoryClass = activityManager.getMemoryClass();
            if (memoryClass >= 32) {
                multiplier = usingWebview ? 5 : 2;
            } else if (memoryClass >= 20 && usingWebview) {
                multiplier = 3;
            }
        } else {
            multiplier = 3;
        }
        ProxyBrowserView.setMaxPartCount(multiplier);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this.eventListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.browser_fragment, container, false);
        this.container = (FrameLayout) v.findViewById(R.id.browser_fragment_view);
        // Both dimensions are read once here and used later by createTabView and
        // updateShortcutMargin.
        this.bottomNavHeight = getResources().getDimensionPixelSize(R.dimen.bottom_navigation_bar_height_portrait);
        this.shortcutBottomMargin = getResources().getDimensionPixelSize(R.dimen.change_text_size_shortcut_view_bottom_margin);
        return v;
    }

    /**
     * The engine manager is made on the first call for either engine type: when LibraryManager
     * reports needsUpdate, the proxy's tab view is added inside the chromium stub, otherwise the
     * webview stub is inflated. Opera UI URLs get a PageBrowserView and other URLs a plain
     * controller. Any other engine type, or a part limit of zero or less, returns null.
     */
    public final ProxyBrowserView createTabView(EngineType engineType, String url) {
        ProxyBrowserView view;
        switch (engineType) {
            case Chromium:
            case Webview:
                if (this.browserManager == null) {
                    if (LibraryManager.getInstance().needsUpdate()) {
                        BrowserProxy proxy = BrowserProxy.getInstance();
                        getActivity();
                        this.browserManager = proxy.getTabView();
                        ((LinearLayout) ((ViewStub) this.container.findViewById(R.id.chromium_browser_manager_stub)).inflate()).addView((View) this.browserManager, new ViewGroup.LayoutParams(-1, -1));
                    } else {
                        this.browserManager = (WebviewBrowserManager) ((ViewStub) this.container.findViewById(R.id.webview_browser_manager_stub)).inflate();
                    }
                    // The engine is up: clearing data (manage space) goes through its live parts.
                    OperaApplication.setLibrariesLoaded();
                }
                // When no parts are allowed, this if is skipped and control falls through to
                // default, which yields null.
                if (ProxyBrowserView.getMaxPartCount() > 0) {
                    BrowserView host;
                    if (UrlEncoder.isOperaUiUrl(url)) {
                        host = PageBrowserView.create(this.browserManager, url, engineType);
                    } else {
                        host = (BrowserView) this.browserManager.createController();
                    }
                    if (!UrlEncoder.isOperaUiUrl(url)) {
                        View hostView = host.getContentView();
                        // The height excludes the bottom bar unless the fullscreen setting is on;
                        // for example a 1920-pixel container with a 112-pixel bar gives 1808.
                        // 1073741824 is MeasureSpec.EXACTLY, so the view is laid out at that size
                        // before it is attached.
                        int height = this.container.getHeight() - (SettingsManager.getInstance().getBoolean("fullscreen") ? 0 : this.bottomNavHeight);
                        hostView.measure(View.MeasureSpec.makeMeasureSpec(this.container.getWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(height, 1073741824));
                        hostView.layout(0, 0, hostView.getMeasuredWidth(), hostView.getMeasuredHeight());
                    }
                    view = new ProxyBrowserView(this.browserManager, host);
                    break;
                }
            default:
                view = null;
                break;
        }
        // The stored pivot, minimum font size and font size are applied so a new view matches what
        // the current tab already uses.
        if (view != null) {
            view.setMinFontSize(this.fontSize);
            view.setFontSize(this.zoomLevel);
            view.setTouchPosition(this.pivotX, this.pivotY);
        }
        return view;
    }

    @Override
    public final TabItem createTab(TabItem after, boolean z, String url, NavigationSource navigationSource) {
        BrowserTabItem pi = null;
        if (this.tabs.size() >= DeviceInfoUtils.getMaxTabCount()) {
            EventBus.post(new TabLimitEvent());
        } else {
            if (this.tabs.indexOf(after) < 0) {
                after = null;
            }
            if (z && UrlEncoder.isOperaUiUrl(url)) {
                ProxyBrowserView pv = createTabView(this.browserType, url);
                pi = new BrowserTabItem(this, pv);
                pi.navigationTime = System.currentTimeMillis();
                insertTab(after, pi, z);
            } else {
                pi = new BrowserTabItem(this);
                insertTab(after, pi, z);
                pi.loadUrl(url, navigationSource);
            }
        }
        return pi;
    }


    @Override
    public final Persistable replaceState(Persistable state) {
        TabSessionState session = (TabSessionState) state;
        List blankPages = new ArrayList();
        int newIndex = session.activeIndex;
        for (int i = 0; i < session.tabs.size(); i++) {
            StateStore si = (StateStore) session.tabs.get(i);
            if (BrowserTabItem.hasOnlyStartPages(si)) {
                if (newIndex > i) {
                    newIndex--;
                }
            } else {
                blankPages.add(si);
            }
        }
        if (blankPages.size() == 0) {
            return null;
        }
        session.tabs = blankPages;
        session.activeIndex = newIndex >= blankPages.size() ? blankPages.size() - 1 : newIndex;
        return session;
    }


    public final ProxyBrowserView getDefaultTabView() {
        return createTabView(this.browserType, null);
    }

    /**
     * Removes any scheduled auto-hide and any running fade-out, then hides the shortcut at once;
     * does nothing if the shortcut was never inflated.
     */
    private void hideShortcutView() {
        if (this.textSizeShortcut != null) {
            this.handler.removeCallbacks(this.hideShortcutTask);
            if (this.hideAnimator != null && this.hideAnimator.isStarted()) {
                this.hideAnimator.cancel();
            }
            ViewUtils.setVisibilityWithAlpha(this.textSizeShortcut, 8);
        }
    }


    @Override
    public final String resolveUrl(String msg) {
        if (this.sha1Digest != null) {
            this.sha1Digest.reset();
            byte[] digest = this.sha1Digest.digest(msg.getBytes());
            return String.format(Locale.US, "%0" + (digest.length << 1) + "X", new Object[]{new BigInteger(1, digest)});
        }
        Log.e("BrowserFragment", "SHA-1 digest needed to generate url hashes");
        return null;
    }

    @Override
    public final void openLink(String pattern, UriResolver callback) {
        registry.put(pattern, callback);
    }

    @Override
    public final void toggleMediaPlayback() {
        boolean resumed = false;
        Iterator it = this.tabs.iterator();
        while (it.hasNext()) {
            if (((TabItem) it.next()).getMediaState() == WebMediaPlayState.MediaPlaying) {
                resumed = true;
                break;
            }
        }
        if (resumed) {
            this.mediaPlayingTabs.clear();
            for (TabItem ts : (List<TabItem>) this.tabs) {
                if (ts.getMediaState() == WebMediaPlayState.MediaPlaying) {
                    ts.pauseMedia();
                    this.mediaPlayingTabs.add(ts);
                }
            }
            return;
        }
        for (TabItem ts2 : (Set<TabItem>) this.mediaPlayingTabs) {
            ts2.resumeMedia();
        }
        this.mediaPlayingTabs.clear();
    }

    @Override
    public final void setOffset(float x, float y) {
        this.pivotX = x;
        this.pivotY = y;
        if (this.currentTab != null) {
            this.currentTab.getBrowserView().setTouchPosition(x, y);
        }
    }

    @Override
    public final void setDisplayMode(int mode) {
        this.zoomLevel = mode;
        if (this.currentTab != null) {
            this.currentTab.getBrowserView().setFontSize(mode);
        }
    }

    @Override
    public final void setCurrentTab(TabItem tab) {
        if (tab != this.currentTab) {
            if (this.currentTab != null) {
                this.currentTab.setActive(false);
                SoftInputManager.hideKeyboard(getView());
                hideShortcutView();
            }
            this.currentTab = tab;
            if (tab != null) {
                this.currentTab.setActive(true);
                showDialog();
            }
        }
    }

    /**
     * Queues a dialog for a tab, or for no tab when tab is null. It is tried at once only when no
     * dialog is on screen, and showDialog still shows it only if it belongs to the current tab or
     * to no tab.
     */
    public final void addPendingTab(TabItem tab, DialogProvider menuHelper) {
        DialogHolder holder = new DialogHolder(this, (byte) 0);
        holder.menu = menuHelper;
        holder.pageInfo = tab;
        this.pendingDialogs.add(holder);
        if (this.pendingDialog == null) {
            showDialog();
        }
    }

    public final void insertTab(TabItem prev, TabItem newTab, boolean iscurrent) {
        // Inserts right after prev, or at the end; for example, with [A, B, C] and prev A the new
        // tab lands at index 1, giving [A, new, B, C].
        this.tabs.add(prev != null ? this.tabs.indexOf(prev) + 1 : this.tabs.size(), newTab);
        updateMediaButtons();
        postTabOpened(newTab);
        postTabCount(this.tabs.size());
        // The new tab becomes current when requested or when it is the only tab; the open and
        // count events are posted before the selection.
        if (getTabCount() != 1 && !iscurrent) {
            return;
        }
        setCurrentTab(newTab);
    }

    @Override
    public final boolean canSwipe(boolean isBackswipe) {
        // Both swipe queries assume a current tab exists.
        return this.currentTab.getBrowserView().canSwipe(isBackswipe);
    }

    @Override
    public final int getSlop() {
        return this.currentTab.getBrowserView().getSlop();
    }

    @Override
    public final void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        if (this.currentTab != null) {
            this.currentTab.getBrowserView().setMinFontSize(fontSize);
        }
    }

    /**
     * Does nothing while dialogsEnabled is false. Otherwise it clears pendingDialog and shows the
     * first queued holder for the current tab or for no tab, building its dialog from the provider
     * and attaching the dismiss and cancel listeners. Returning right after the remove keeps the
     * loop from advancing over the changed list. When no holder matches, pendingDialog stays null.
     */
    public final void showDialog() {
        if (this.dialogsEnabled) {
            this.pendingDialog = null;
            for (final DialogHolder holder : (List<DialogHolder>) this.pendingDialogs) {
                if (holder.pageInfo == this.currentTab || holder.pageInfo == null) {
                    this.pendingDialogs.remove(holder);
                    this.pendingDialog = holder;
                    this.pendingDialog.dialog = holder.menu.createDialog(getActivity());
                    this.pendingDialog.dialog.setOnDismissListener(new BrowserDismissListener(this));
                    this.pendingDialog.dialog.setOnCancelListener(new BrowserCancelListener(this, holder));
                    this.pendingDialog.dialog.show();
                    return;
                }
            }
        }
    }

    @Override
    public final void closeTab(TabItem tab) {
        if (this.tabs.size() > 1) {
            if (tab == this.currentTab) {
                int target = this.tabs.indexOf(tab);
                if (target > 0) {
                    target--;
                } else {
                    target++;
                }
                selectTabAt(target);
            }
            this.tabs.remove(tab);
            removeTab(tab, false);
            updateMediaButtons();
            postTabCount(this.tabs.size());
            return;
        }
        BrowserTabItem current = (BrowserTabItem) this.currentTab;
        // The start page comes from the host activity's setting, so the fragment must be hosted by
        // OperaMainActivity here.
        String homePage = StartPageController.resolveStartPage(((OperaMainActivity) getActivity()).getStartPageSetting());
        updateMediaButtons();
        postTabClosing(current);
        EventBus.post(new DefaultPageView(current));
        current.replaceTab(createTabView(this.browserType, homePage));
        removeTab(current, true);
    }

    @Override
    public final void restoreState(Persistable state) {
        TabSessionState session = (TabSessionState) state;
        boolean oldTabRemoved = this.tabs.size() == 1;
        int index = oldTabRemoved ? -1 : 0;
        for (StateStore si : (List<StateStore>) session.tabs) {
            index++;
            if (index > DeviceInfoUtils.getMaxTabCount()) {
                break;
            }
            TabItem tab = new BrowserTabItem(this, si);
            this.tabs.add(tab);
            postTabOpened(tab);
        }
        postTabCount(this.tabs.size());
        if (oldTabRemoved) {
            // The old tab still sits at index 0, so the saved index is shifted by one; a saved
            // index at or past the cap selects position 1. Selecting before removing keeps the
            // current tab valid. Example: saved index 2 selects tabs[3], which becomes index 2
            // once index 0 is gone.
            selectTabAt(session.activeIndex >= DeviceInfoUtils.getMaxTabCount() ? 1 : session.activeIndex + 1);
            removeTab((TabItem) this.tabs.remove(0), false);
            postTabCount(this.tabs.size());
            return;
        }
        // Selects position activeIndex in the combined list, or 0 when the saved index is at or
        // past the cap.
        selectTabAt(session.activeIndex < DeviceInfoUtils.getMaxTabCount() ? session.activeIndex : 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards to the dispatcher that started the activity, which hands the result to the
        // listener it stored, such as the voice-search one.
        this.activityLauncher.handleActivityResult(requestCode, resultCode, data);
        if (LibraryManager.getInstance().needsUpdate()) {
            BrowserProxy.getInstance();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT, where the shortcut is lifted above
        // the bottom bar.
        updateShortcutMargin(newConfig.orientation == 1);
    }

    public final void setFullscreen(boolean fullscreen) {
        // Acts only on a real change; the exit instructions toast appears only when entering
        // fullscreen, and BooleanFlag carries the new value to listeners.
        if (this.fullscreen != fullscreen) {
            if (fullscreen) {
                ThemedToast.makeText(AppContext.getAppContext(), R.string.exit_fullscreen_instructions, 0).show();
            }
            this.fullscreen = fullscreen;
            EventBus.post(new BooleanFlag(fullscreen));
        }
    }

    @Override
    public void onLowMemory() {
        // Treated like the strongest trim level: all background parts are trimmed and inactive
        // tabs are suspended.
        super.onLowMemory();
        ProxyBrowserView.trimBackgroundParts(true);
        trimTabMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        for (TabItem tab : (List<TabItem>) this.tabs) {
            tab.onPause();
        }
        if (this.browserManager != null) {
            BrowserTabView manager = this.browserManager;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (TabItem tab : (List<TabItem>) this.tabs) {
            tab.onResume();
        }
        if (this.browserManager != null) {
            BrowserTabView manager = this.browserManager;
        }
    }

    @Override
    public void onStop() {
        // A stopped tab stops being excluded from saved state here, and the current tab's
        // listeners are notified.
        if (this.stoppedTab != null) {
            if (this.stoppedTab == this.currentTab) {
                EventBus.post(new WrappedTab(this.stoppedTab));
            }
            this.stoppedTab = null;
        }
        super.onStop();
    }

    @Override
    public void onTrimMemory(int level) {
        // Levels are the ComponentCallbacks2 constants. COMPLETE (80) and RUNNING_LOW or
        // RUNNING_CRITICAL (10 to 19) trim fully and suspend inactive tabs. MODERATE (60 to 79)
        // and RUNNING_MODERATE (5 to 9) trim background parts lightly. UI_HIDDEN and BACKGROUND
        // (20 to 59) and levels below 5 do nothing.
        if (level >= 80) {
            ProxyBrowserView.trimBackgroundParts(true);
            trimTabMemory();
        } else if (level >= 60) {
            ProxyBrowserView.trimBackgroundParts(false);
        } else if (level >= 10 && level < 20) {
            ProxyBrowserView.trimBackgroundParts(true);
            trimTabMemory();
        } else if (level >= 5) {
            ProxyBrowserView.trimBackgroundParts(false);
        }
    }

    @Override
    public final List getTabs() {
        return this.tabs;
    }

    @Override
    public final void closeOtherTabs(TabItem tab) {
        setCurrentTab(tab);
        Iterator it = this.tabs.iterator();
        while (it.hasNext()) {
            TabItem ts = (TabItem) it.next();
            if (ts != tab) {
                it.remove();
                removeTab(ts, false);
            }
        }
        updateMediaButtons();
        postTabCount(this.tabs.size());
    }

    @Override
    public final TabItem getCurrentTab() {
        return this.currentTab;
    }

    @Override
    public final void suspendMedia(TabItem ts) {
        ts.pauseMedia();
        this.mediaPlayingTabs.clear();
        this.mediaPlayingTabs.add(ts);
    }

    @Override
    public final int getTabCount() {
        return this.tabs.size();
    }

    @Override
    public final void resumeMedia(TabItem ts) {
        ts.resumeMedia();
        this.mediaPlayingTabs.clear();
    }

    @Override
    public final boolean isFullscreen() {
        return getTabCount() < DeviceInfoUtils.getMaxTabCount();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.activityLauncher = new ActivityResultDispatcher(getActivity());
        this.activityLauncher.restoreErrorState(savedInstanceState);
        if (LibraryManager.getInstance().needsUpdate()) {
            BrowserProxy.getInstance();
            BrowserProxy.getInstance();
            getActivity();
        } else {
            BitmapDecoder.instance = new BitmapDecoder();
        }
        this.tabManager = new MediaSuspendReceiver(this, getActivity());
        updatePageButton();
    }

    /**
     * Unregisters the media button receiver only when every tab's media is inactive; when any tab
     * has media it does nothing.
     */
    public final void updateMediaButtons() {
        boolean playing = false;
        Iterator it = this.tabs.iterator();
        while (it.hasNext()) {
            if (((TabItem) it.next()).getMediaState() != WebMediaPlayState.MediaInactive) {
                playing = true;
                break;
            }
        }
        if (!playing) {
            MediaButtonReceiver.unregister();
        }
    }

    /**
     * Suspends the current part of each inactive tab unless it is already suspended or hidden; the
     * active tab is left alone.
     */
    private void trimTabMemory() {
        for (TabItem tab : (List<TabItem>) this.tabs) {
            if (!tab.isActive()) {
                ProxyBrowserView view = tab.getBrowserView();
                if (view != null && view.currentPart != null && !view.currentPart.isSuspended() && !view.currentPart.isHidden) {
                    view.currentPart.setSuspended(true);
                }
            }
        }
    }

    @Override
    public final Persistable getCurrentState() {
        int i = 0;
        List alive = new LinkedList();
        TabItem selected = this.currentTab;
        // Tabs being closed or in private mode are not persisted; the selection moves to the previous kept tab
        for (TabItem ts : (List<TabItem>) this.tabs) {
            boolean z;
            if (ts == this.suspendedTab || ts == this.stoppedTab || SettingsManager.getInstance().getBoolean("private_mode")) {
                z = false;
            } else {
                z = true;
            }
            if (z) {
                alive.add(ts);
                if (selected == null) {
                    selected = ts;
                }
            } else if (ts == selected) {
                selected = alive.size() > 0 ? (TabItem) alive.get(alive.size() - 1) : null;
            }
        }
        TabSessionState session = new TabSessionState();
        session.tabs = new LinkedList();
        for (; i < alive.size(); i++) {
            TabItem ts2 = (TabItem) alive.get(i);
            session.tabs.add(ts2.saveState());
            if (ts2 == selected) {
                session.activeIndex = i;
            }
        }
        return session;
    }

    @Override
    public final void clearCache() {
        // Mirrors onStop for suspendedTab: the tab is no longer excluded from saved state, and
        // WrappedTab is posted if it is the current tab.
        if (this.suspendedTab != null) {
            if (this.suspendedTab == this.currentTab) {
                EventBus.post(new WrappedTab(this.suspendedTab));
            }
            this.suspendedTab = null;
        }
    }

    @Override
    public final void moveTabToFront(TabItem tab) {
        // Only records the tab; it stays out of getCurrentState until onStop clears it.
        this.stoppedTab = tab;
    }

    public final void updatePageButton() {
        // The button shows only when the current tab can page-scroll and the paging setting is on;
        // the stub is inflated the first time it is needed and otherwise just hidden.
        boolean show = false;
        if (this.currentTab != null && this.currentTab.canPageScroll() && SettingsManager.getInstance().getBoolean("button_paging_up_down")) {
            show = true;
        }
        if (show) {
            if (this.pageScrollButton == null) {
                this.pageScrollButton = ((ViewStub) this.container.findViewById(R.id.page_scroll_button_stub)).inflate();
            }
            this.pageScrollButton.setVisibility(0);
        } else if (this.pageScrollButton != null) {
            this.pageScrollButton.setVisibility(8);
        }
    }
}

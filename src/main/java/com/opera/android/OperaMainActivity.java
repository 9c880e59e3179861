/*
 * Runs the browser's main screen. onCreate sets the layout and links the tabs fragment to the
 * action bar, bottom bar and start page. It then registers bus subscribers, pushed content and
 * startup tasks, restores the saved tabs, and only after that marks the screen initialized and
 * routes its intent. Pause writes the tabs and the up-time total and notifies the lifecycle
 * listeners; destroy takes off the bus what create put on it. Static helpers that take the
 * activity let subscribers, menus and dialogs reach its tabs, bars, popups, dimmers and menus, and
 * share currentOverlay, the back-handler stack and the lazily made menus.
 */
package com.opera.android;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.lanvavik.browser.turbo.R;

import com.opera.android.settings.SettingsManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLifecycleListener;
import unnamed.AnchorPopupView;
import unnamed.BackPressHandler;
import unnamed.LinkSyncManager;
import unnamed.BrowserAlertDialog;
import unnamed.BrowserApi;
import unnamed.BrowserController;
import unnamed.ExitDialogClickListener;
import unnamed.NavigationDirection;
import unnamed.NavigationEvent;
import unnamed.IntentRouter;
import unnamed.MainEventSubscriber;
import unnamed.NavigationSource;
import unnamed.Persistable;
import unnamed.TabSessionState;
import unnamed.StartPageController;
import unnamed.DimmerCallback;
import unnamed.NoOpDimmerListener;
import unnamed.OpenSettingsAction;
import com.opera.android.actionbar.ActionBar;
import com.opera.android.crashhandler.CrashExtrasProvider;
import com.opera.android.custom_views.CheckBox;
import unnamed.EventBus;
import unnamed.EventThread;
import unnamed.AppContext;
import unnamed.DisplayUtils;
import unnamed.BarcodeScanLauncher;
import unnamed.MarketingCenter;
import unnamed.NoAnimationSlidingEffect;
import unnamed.PluginController;
import unnamed.SlidingMenuTask;
import unnamed.StartupEvent;
import unnamed.StatisticsSdk;
import unnamed.StatsReporter;
import unnamed.TaskId;
import unnamed.TaskRunner;
import unnamed.ShareUrlHandler;
import unnamed.ThumbnailCacheManager;
import unnamed.UpgradeManager;
import unnamed.ContextInitThread;
import unnamed.UpdateReceiver;
import unnamed.UrlIntentHandler;
import unnamed.UserJsInjector;
import unnamed.UserJsManager;
import unnamed.ExternalIntentHandler;
import unnamed.DownloadsFragment;
import unnamed.DownloadsHost;
import unnamed.LifecycleCallbacks;
import unnamed.ShareMessage;
import unnamed.TabItem;
import unnamed.ToolbarMode;

/**
 * The main browser screen.
 */
public class OperaMainActivity extends Activity implements DownloadsHost, unnamed.FragmentHost {
    /** The tabs: the browser fragment of the main layout. */
    public BrowserController tabManager;
    /**
     * The activity is created on the main thread, so work posted here runs there: the startup
     * event, deferred fragment requests and the splash removal.
     */
    final Handler handler = new Handler();
    /** Handlers of the back key, the last added first. */
    private final List<BackPressHandler> backPressHandlers = new ArrayList<BackPressHandler>();
    /**
     * Notified on every resume and pause in the order they were added; both loops walk a copy, so
     * a listener can add another listener without breaking the iteration.
     */
    private final List<ActivityLifecycleListener> activityCallbacks = new ArrayList<ActivityLifecycleListener>();
    /**
     * Set through setDialogShowing and read only by isBusy.
     */
    private boolean dialogShowing;
    /** Set once the screen is up; until then intents queue their work in pendingInitTasks. */
    public boolean initialized;
    public final List<Runnable> pendingInitTasks = new ArrayList<Runnable>();
    /** A view that holds the screen modally (nothing else opens over it), or null. */
    public View modalView;
    /** The popup shown over the page (a menu popup or a context menu), or null. */
    public AnchorPopupView currentOverlay;
    /**
     * Pages navigated in this session; read by the pushed-content conditions.
     */
    public int navigationCount;
    /** The sliding tab menu over the main UI and the menu in it; made once by initSlidingMenu. */
    SlidingMenuManager slidingMenuManager;
    /**
     * Null until initSlidingMenu runs, either from the startup task or from showTabMenu;
     * closeTabMenu checks for null.
     */
    TabMenu tabMenu;
    /** The bar above the page (the omnibar and its buttons). */
    public ActionBar actionBar;
    /** The downloads screen while it is shown, else null. */
    public DownloadsFragment downloadsView;
    /** The start page, registered with the tabs for operaui://startpage. */
    public StartPageController startPageController;
    /** Which page the system UI follows: 1 for a web page, else the type of the start page shown. */
    public int systemUiMode = 1;
    /** What the bars' dim layer reports to: taps on it are ignored. */
    private static final DimmerCallback dimTarget = new NoOpDimmerListener((byte) 0);
    /**
     * True from onResume to onPause; isForeground and isNightModeBlocked read it.
     */
    private boolean foreground;
    /**
     * The value last passed to setFullscreen, which can differ from the stored fullscreen setting
     * until updateFullscreen applies that setting.
     */
    private boolean fullscreen;
    /** The open tabs' file, written on pause. */
    private static final String TABS_FILE = "tabs.bin";
    /**
     * Static and set when the class loads, then reset at every resume and every pause, so session
     * time counts from the latest of these.
     */
    private static long sessionStart = SystemClock.elapsedRealtime();

    /**
     * Seconds since the session started.
     */
    public static long getSessionUpTime() {
        // Integer division drops the fraction: a session started at 10,000 ms and read at 75,500
        // ms gives 65 seconds.
        return (SystemClock.elapsedRealtime() - sessionStart) / 1000;
    }

    /**
     * Seconds of use over all sessions: the total stored at the last pause plus this session.
     */
    public static long getTotalUpTime() {
        // With 3,600 seconds stored and a 65-second session this returns 3,665. onPause writes
        // that sum back and then resets sessionStart, so the same seconds are not added twice.
        return SettingsManager.getInstance().getLong("total_up_time") + getSessionUpTime();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored first so that getInstance, which reads it back, works for everything started
        // below.
        AppContext.setMainActivity(this);
        DisplayUtils.initDisplay(this);
        // The address bar's copy, cut and paste go through the system's clipboard.
        unnamed.CommonUtils.clipboardService = getSystemService(CLIPBOARD_SERVICE);
        // Pushed user scripts, loaded once startup's tasks run; pages ask for theirs as they load.
        UserJsInjector.setInstance(new UserJsManager().start(this));
        // The stored searches, kept in the address bar's search history as they change.
        unnamed.BrowserApi.addSearchListener(unnamed.HistoryCache.getInstance().refresher);
        // The pushed hot words: synced with the other pushed content, read once startup's tasks run.
        unnamed.PushedContentManager.instance.register(unnamed.ContentType.SEARCH_HOT_WORDS, new unnamed.StreamValidator(), null);
        // The loader is only created and run inside the task, so none of it exists until the
        // runner starts that task.
        TaskRunner.getInstance().enqueue(new unnamed.Task(TaskId.LoadOupengSearchHotWords) {
            @Override
            public void run() {
                new unnamed.SearchResourcesLoader().run();
            }
        });
        // The layout must be set before any lookup below, because the fragment, the action bar and
        // the bottom bar all come from it.
        setContentView(R.layout.opera_main);
        // The tabs controller is the fragment declared in the layout, not one made here, so it
        // exists as soon as setContentView returns.
        tabManager = (BrowserController) getFragmentManager().findFragmentById(R.id.browser_fragment);
        actionBar = (ActionBar) findViewById(R.id.action_bar);
        // From initialize onward, the action bar reaches the tabs through this field.
        actionBar.tabController = tabManager;
        // Edge swipes over the start page and the pages go back and forward in the current tab.
        unnamed.SwipeNavigationGesture.instance = new unnamed.SwipeNavigationGesture((unnamed.SwipeCallback) tabManager);
        // The speed dials reach their tree (with the preinstalled ones) and the grid its image
        // size before the start page is built.
        unnamed.SpeedDialManager.getInstance().init(this);
        unnamed.FavoritesManager.getInstance().loadPreinstalledFavorites(this);
        // Made before restoreTabs so that getStartPageSetting returns the page this controller
        // shows, not its fallback of 1, when the first tab opens.
        startPageController = new StartPageController(tabManager, this);
        // The controller is handed to the tabs under the name startpage before any tab opens.
        tabManager.openLink("startpage", startPageController);
        BottomNavigationBar bottomBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        // The bar follows the tab events while the tabs open; bind reads the current tab after.
        bottomBar.presenter = tabManager;
        // The restored tabs' selection reaches the bars through the screen's subscriber.
        EventBus.register(mainEventSubscriber = new MainEventSubscriber(this, (byte) 0), EventThread.Main);
        // Every earlier step is something an opening tab may need: the start page controller, the
        // bottom bar's presenter and the bus subscriber.
        restoreTabs();
        bottomBar.bind(tabManager);
        // The action bar follows the tabs from here, and takes the first one's bar.
        actionBar.initialize();
        // Posts a LayoutEvent with UPDATE, so the page area is laid out for the tab restored or
        // created above.
        setUiUpdate(this, unnamed.LayoutAction.UPDATE);
        // Not on the main thread's queue: UrlIntentHandler reads request.handled right after it
        // posts the request.
        EventBus.register(externalIntentHandler = new ExternalIntentHandler(this, (byte) 0));
        // Added before the launching intent is routed at the end of onCreate, so that intent can
        // already reach it.
        UrlIntentHandler.registerUrlHandler(ShareUrlHandler.getInstance());
        // The page script bridges that WebviewBrowserManager.injectBridges installs on each new WebView.
        unnamed.WebViewUtils.addListener(new unnamed.NativeShareFeature());
        unnamed.WebViewUtils.addListener(new unnamed.NetworkInfoBinding());
        unnamed.WebViewUtils.addListener(new unnamed.BrowserJsInjector());
        // Upgrade checks, plugins, the scan entry and the marketing check start with the main
        // screen; the upgrade session is looked at once startup is posted as done.
        UpgradeManager.getInstance().init(this);
        PluginController.getInstance().init(this);
        BarcodeScanLauncher.init(this);
        MarketingCenter.triggerCheck();
        // Typed contents are read back and saved at each pause; link sync sends their changes.
        unnamed.TypedHistoryManager.getInstance().load();
        addActivityCallbacks(unnamed.TypedHistoryManager.getInstance());
        // Link sync follows the screen's resumes and pauses from its first resume on.
        LinkSyncManager.getInstance();
        // The statistics SDK starts with them.
        StatisticsSdk.init(getApplicationContext(), BrowserApi.getAppKey(), null);
        // This task builds the tab menu later; if the menu is asked for first, showTabMenu builds
        // it itself.
        TaskRunner.getInstance().enqueue(new SlidingMenuTask(this, TaskId.TabMenu));
        // The shared WebView's set-up, which starts the compression proxy when compression is on.
        unnamed.WebViewUtils.initialize(this);
        // The speed dials' thumbnail cache, the crash report's tab extras and the device id warm-up.
        new ThumbnailCacheManager();
        // The bookmarks' store reads its database from the start, so the first add finds it loaded.
        unnamed.BookmarkManager.getInstance();
        CrashExtrasProvider.registerEventHandler();
        // Runs on a separate thread named ContextInit, and onCreate does not wait for it.
        new ContextInitThread(this, "ContextInit").start();
        // Called only for its side effect: the function menu is inflated from its stub now, while
        // the stub is still in the layout.
        getFunctionMenu(this);
        // Posted rather than sent now, so StartupEvent reaches subscribers only after onCreate has
        // returned and everything below it has been registered.
        handler.post(() -> EventBus.post(new StartupEvent()));
        // Connectivity changes (the current one first) reach the bus as events, its subscriber on it.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Needs the layout already set, because the splash goes into the content view. It also
        // fills adFilterSettingListener, which onDestroy unregisters.
        startStartupParts(this);
        // The floating download tip, on by default, takes this screen's container.
        if (SettingsManager.getInstance().getBoolean("download_tip")) {
            com.opera.android.downloads.NewDownloadTip.prepare();
        }
        // The intent that started the screen is routed once its subscribers are on the bus.
        initialized = true;
        IntentRouter.routeIntent(getIntent(), true);
    }

    /**
     * Opens the tabs saved at the last pause; without them (first start, nothing but start pages,
     * an unreadable file) one tab opens at the start page.
     */
    private void restoreTabs() {
        Persistable session = null;
        // try-with-resources closes the stream on every path. On a first start openFileInput
        // throws FileNotFoundException, which is an IOException, so the fallback below opens a
        // start page.
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(openFileInput(TABS_FILE)))) {
            TabSessionState saved = new TabSessionState();
            // If readFrom throws an IOException on a short or damaged file, the same fallback
            // applies.
            saved.readFrom(in);
            // A null from replaceState also leads to the single start-page tab below.
            session = tabManager.replaceState(saved);
        } catch (IOException e) {
            session = null;
        }
        if (session != null) {
            tabManager.restoreState(session);
        } else {
            // The parent is null because no tab is open for the new one to follow; true makes the
            // new tab current.
            tabManager.createTab(null, true, StartPageController.resolveStartPage(getStartPageSetting()), NavigationSource.UiLink);
        }
    }

    /** Writes the open tabs (private ones stay out) for the next start. */
    private void saveTabs() {
        // MODE_PRIVATE replaces the file on each write, so it holds only the latest tabs. An
        // IOException is only logged; if the next read of a cut-short file throws, restoreTabs
        // falls back to a start page.
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(openFileOutput(TABS_FILE, MODE_PRIVATE)))) {
            tabManager.getCurrentState().writeTo(out);
        } catch (IOException e) {
            Log.e("OperaMainActivity", "Tabs not saved", e);
        }
    }

    /** Shortcuts, links from other apps and notifications reach the running screen here. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the intent that first started the
        // screen.
        setIntent(intent);
        IntentRouter.routeIntent(intent, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
        // A new session starts here, so time spent in the background before this resume is not
        // part of it.
        sessionStart = SystemClock.elapsedRealtime();
        for (ActivityLifecycleListener listener : new ArrayList<ActivityLifecycleListener>(activityCallbacks)) {
            listener.onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        foreground = false;
        // Tabs are written on every pause, because the process may be ended in the background
        // without onDestroy running.
        saveTabs();
        // The total is stored before sessionStart is reset; the other order would lose this
        // session's seconds.
        SettingsManager.getInstance().setLong("total_up_time", getTotalUpTime());
        StatsReporter.flush();
        sessionStart = SystemClock.elapsedRealtime();
        for (ActivityLifecycleListener listener : new ArrayList<ActivityLifecycleListener>(activityCallbacks)) {
            listener.onActivityPaused(this);
        }
        super.onPause();
    }

    /**
     * Back closes the screen shown over the browser first, then leaves fullscreen, then goes back in
     * the current tab; with nothing left to go back to, exit is asked for.
     */
    @Override
    public void onBackPressed() {
        if (!backPressHandlers.isEmpty()) {
            // Only the top handler of the stack gets the key, and the press ends there.
            backPressHandlers.get(backPressHandlers.size() - 1).onBackPressed();
            return;
        }
        // The bookmarks screen leaves its search or selection first.
        if (unnamed.BookmarkHistoryFragment.handleBackKey(android.view.KeyEvent.KEYCODE_BACK)
                || getFragmentManager().popBackStackImmediate()) {
            // Either the bookmarks screen used the key or a fragment came off the back stack; in
            // both cases nothing more happens on this press.
            return;
        }
        // On this press only the stored setting is switched off; the tab does not also go back.
        if (SettingsManager.getInstance().getBoolean("fullscreen")) {
            SettingsManager.getInstance().setBoolean("fullscreen", false);
        } else if (tabManager.getCurrentTab() != null && tabManager.getCurrentTab().canGoBack()) {
            // Reached only when a current tab exists and can go back; the navigation goes out as a
            // NavigationEvent on the bus.
            EventBus.post(new NavigationEvent(NavigationDirection.BACK));
        } else {
            // With exit_never_notify set, this finishes the screen at once instead of asking.
            showExitDialog(this);
        }
    }

    /** With volume-key page turning on, the volume keys turn a page that can turn instead of the volume. */
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // All three conditions must hold: a volume key, volume paging on, and a current tab that
        // can scroll. Otherwise the system handles the key and changes the volume.
        if ((keyCode == android.view.KeyEvent.KEYCODE_VOLUME_UP || keyCode == android.view.KeyEvent.KEYCODE_VOLUME_DOWN)
                && SettingsManager.getInstance().getBoolean("volume_paging_up_down")
                && tabManager.getCurrentTab() != null && tabManager.getCurrentTab().canPageScroll()) {
            EventBus.post(new unnamed.PageScrollEvent(false, keyCode == android.view.KeyEvent.KEYCODE_VOLUME_DOWN, false));
            // Returning true consumes the key, so the volume stays as it is.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handlers form a stack where the last one added gets back first; a handler added twice
     * appears twice.
     */
    public void addBackPressHandler(BackPressHandler handler) {
        backPressHandlers.add(handler);
    }

    public void removeBackPressHandler(BackPressHandler handler) {
        // List.remove drops only the first matching entry. Example: with A then B added, removing
        // B gives the back key to A again.
        backPressHandlers.remove(handler);
    }

    @Override
    public void addFragment(BackPressHandler fragment) {
        // Fragments share the stack with the other back handlers, so the newest one of either kind
        // gets back first.
        addBackPressHandler(fragment);
    }

    @Override
    public void removeFragment(BackPressHandler fragment) {
        removeBackPressHandler(fragment);
    }

    public void addActivityCallbacks(ActivityLifecycleListener listener) {
        // Duplicates are not checked, so a listener added twice is notified twice.
        activityCallbacks.add(listener);
    }

    /** Shows the popup over the main UI in place of any other. */
    public void showPopup(AnchorPopupView popup) {
        // Dismissing first means at most one overlay is tracked and shown at a time.
        dismissPopups(null, false);
        currentOverlay = popup;
        ((FrameLayout) findViewById(R.id.drag_area)).addView(popup);
    }

    /** Dismisses the popup over the main UI, if any, then runs after. */
    public void dismissPopups(Runnable after, boolean animate) {
        if (currentOverlay != null) {
            // dismiss is called and the field is cleared, so isOverlayShowing turns false at once.
            currentOverlay.dismiss();
            currentOverlay = null;
        }
        // after runs whether or not a popup was open, synchronously on the caller's thread.
        if (after != null) {
            after.run();
        }
    }

    public boolean isOverlayShowing() {
        return currentOverlay != null;
    }

    public static AnchorPopupView getPopupOwner(OperaMainActivity activity) {
        return activity.currentOverlay;
    }

    public static void clearPopup(OperaMainActivity activity) {
        // Only forgets the reference; unlike dismissPopups, it does not call dismiss.
        activity.currentOverlay = null;
    }

    public static OperaMainActivity getInstance() {
        // Returns the activity that onCreate handed to AppContext.
        return AppContext.getMainActivity();
    }

    public static DimmerCallback getDimTarget() {
        // One shared static instance serves every caller.
        return dimTarget;
    }

    /** Busy while a view holds the screen modally or a dialog is up. */
    public boolean isBusy() {
        // Either condition is enough. modalView is set directly from outside; dialogShowing is set
        // through setDialogShowing.
        return modalView != null || dialogShowing;
    }

    public void onNightModeEnabled() {
        // Turning night mode on only redraws here; the views' night states are applied by
        // setNightMode.
        refreshTheme();
    }

    /** Applies the fullscreen setting again (after something else changed the window). */
    public void updateFullscreen() {
        // The bars are hidden together with the status bar, and the action bar changes without
        // animation.
        setFullscreen(SettingsManager.getInstance().getBoolean("fullscreen"), true, false);
    }

    /** Opens the settings screen. */
    public void showSettings() {
        EventBus.post(new OpenSettingsAction());
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * Enters or leaves fullscreen: the status bar, and with hideBars the bottom navigation bar
     * and the action bar, go away; the action bar then shows only when asked for (animate slides
     * it).
     */
    public void setFullscreen(boolean fullscreen, boolean hideBars, boolean animate) {
        // Recorded first so that isFullscreen gives the new state while the views below change.
        this.fullscreen = fullscreen;
        if (fullscreen) {
            // FLAG_FULLSCREEN hides the status bar for this window.
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        View bottomBar = findViewById(R.id.bottom_navigation_bar);
        // This check, and the one on actionBar below, mean a call made before the layout is set
        // leaves the bars alone.
        if (bottomBar != null) {
            // Example: setFullscreen(true, false, x) hides only the status bar and leaves both
            // bars shown; setFullscreen(true, true, x) hides them too.
            bottomBar.setVisibility(fullscreen && hideBars ? View.GONE : View.VISIBLE);
        }
        if (actionBar != null) {
            actionBar.setTopBarVisibility(!(fullscreen && hideBars), !animate, null);
        }
    }

    /** Whether the bottom navigation bar is on screen. */
    public boolean isNavigationVisible() {
        // A bar that is INVISIBLE, GONE or missing counts as not shown.
        View bottomBar = findViewById(R.id.bottom_navigation_bar);
        return bottomBar != null && bottomBar.getVisibility() == View.VISIBLE;
    }

    /** The start page type a new tab opens: the one the start page shows. */
    public int getStartPageSetting() {
        // 1 is the fallback until onCreate makes the start page controller.
        return startPageController != null ? startPageController.getCurrentPageId() : 1;
    }

    /** Brings the bars back in step with the page shown. */
    public void updateChrome() {
        if (actionBar != null) {
            actionBar.updateNavigation(false);
        }
    }

    /** Redraws the screen in the current (day or night) theme. */
    public void refreshTheme() {
        // invalidate only schedules a redraw of the window's view tree; nothing is inflated again.
        getWindow().getDecorView().invalidate();
    }

    public void setSystemUiMode(int mode) {
        systemUiMode = mode;
    }

    public boolean isPortrait() {
        // Square or undefined orientations count as not portrait.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** Notifies that a download is offered; tapping the notification sends intent to this screen. */
    public static void showDownloadNotification(OperaMainActivity activity, String title, String logo,
            Intent intent) {
        // With request code 0 and FLAG_UPDATE_CURRENT, a later offer with an equal intent reuses
        // this PendingIntent and replaces its extras. FLAG_IMMUTABLE stops the sender from filling
        // in the intent.
        final PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Posted under the tag download_offer with id 0, so each new offer replaces the previous
        // one; auto-cancel removes it once it is tapped.
        final Notification notification = new Notification.Builder(activity)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(title)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify("download_offer", 0, notification);
    }

    public static BrowserController getTabManager(OperaMainActivity activity) {
        return activity.tabManager;
    }

    public static Handler getHandler(OperaMainActivity activity) {
        return activity.handler;
    }

    public static void setDialogShowing(OperaMainActivity activity, boolean showing) {
        activity.dialogShowing = showing;
    }

    public static void confirmExit(OperaMainActivity activity) {
        // Ends only this activity; nothing else is stopped here.
        activity.finish();
    }

    /**
     * Asks whether to exit, offering to clear the history and never to ask again; once never is
     * chosen, the app exits at once.
     */
    public static void showExitDialog(OperaMainActivity activity) {
        // Once never-ask has been chosen, the dialog is skipped entirely and the screen finishes
        // now.
        if (SettingsManager.getInstance().getBoolean("exit_never_notify")) {
            confirmExit(activity);
            return;
        }
        BrowserAlertDialog dialog = new BrowserAlertDialog(activity);
        dialog.setTitle(R.string.exit_dialog_title);
        // Inflated without a parent; the dialog hosts it as its custom view.
        View view = activity.getLayoutInflater().inflate(R.layout.exit_dialog, null);
        ((CheckBox) view.findViewById(R.id.exit_clear_browser_records_button))
                .setChecked(SettingsManager.getInstance().getBoolean("exit_clear_history"));
        dialog.setCustomView(view);
        // One listener serves both buttons and is given the dialog as well as the activity.
        ExitDialogClickListener listener = new ExitDialogClickListener(activity, dialog);
        dialog.setPositiveButton(R.string.ok_button, listener);
        dialog.setNegativeButton(R.string.cancel_button, listener);
        dialog.show();
    }

    public static SlidingMenuManager getSlidingMenuManager(OperaMainActivity activity) {
        return activity.slidingMenuManager;
    }

    public static TabMenu getTabMenu(OperaMainActivity activity) {
        return activity.tabMenu;
    }

    /**
     * Puts the sliding tab menu over the main UI and hands it the tabs; the main UI is the content
     * behind it.
     */
    public static void initSlidingMenu(OperaMainActivity activity) {
        // The sliding menu goes into the same drag area that popups and tips use.
        FrameLayout dragArea = (FrameLayout) activity.findViewById(R.id.drag_area);
        // Inflated against dragArea to get its layout parameters, but not attached; it is added
        // explicitly on the next line.
        SlidingMenuManager manager = (SlidingMenuManager) activity.getLayoutInflater().inflate(R.layout.tab_menu, dragArea, false);
        dragArea.addView(manager);
        // The menu view lives inside the inflated manager, so it is looked up from there.
        TabMenu menu = (TabMenu) manager.findViewById(R.id.tab_menu_view);
        // The manager and the menu point at each other, and the manager uses the menu as both its
        // helper and its listener.
        menu.slidingMenuManager = manager;
        manager.menuHelper = menu;
        manager.menuListener = menu;
        // main_ui is the content the effect moves or stands in for; setContentVisible toggles the
        // same view.
        manager.behindView = activity.findViewById(R.id.main_ui);
        manager.menuDelegate = new NoAnimationSlidingEffect(manager, (byte) 0);
        manager.menuDelegate.setContent(manager.behindView);
        activity.slidingMenuManager = manager;
        activity.tabMenu = menu;
        // The menu lists the tabs from the tab controller, and its actions come back through
        // MainTabMenuObserver.
        menu.setSource(activity.tabManager);
        menu.setListener(new MainTabMenuObserver(activity));
        menu.setDragEnabled(true);
        // The menu's files follow the activity: on pause the recently closed list and the
        // thumbnails are written; on resume delayed thumbnail saves start again.
        activity.addActivityCallbacks(new ActivityLifecycleListener() {
            @Override
            public void onActivityResumed(Activity resumed) {
                getTabMenu((OperaMainActivity) resumed).reset();
            }

            @Override
            public void onActivityPaused(Activity paused) {
                getTabMenu((OperaMainActivity) paused).hide();
                getTabMenu((OperaMainActivity) paused).show();
            }
        });
    }

    /** Opens the tab menu, making it first if the startup task has not yet. */
    public static void showTabMenu(OperaMainActivity activity) {
        // Built here if the startup task has not built it yet, so tabMenu is set by the next line.
        if (activity.slidingMenuManager == null) {
            initSlidingMenu(activity);
        }
        // getCurrentFocus may be null when no view has focus.
        activity.tabMenu.show(activity.getCurrentFocus());
    }

    /** Shows or hides the main UI, which a sliding effect may stand in for while the menu moves. */
    public void setContentVisible(boolean visible) {
        // INVISIBLE keeps the main UI's layout space, so nothing around it moves while it is
        // hidden.
        findViewById(R.id.main_ui).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    // Function menu (made from its stub at start, with the tabs and its controller; the task runner
    // initializes it after the first draw) and the downloads screen's host.
    OperaFunctionMenu functionMenu;

    public static OperaFunctionMenu getFunctionMenu(final OperaMainActivity activity) {
        // A ViewStub can be inflated only once, because it replaces itself in the layout. The menu
        // is kept in functionMenu so later calls return it instead of looking for the stub, which
        // is gone.
        if (activity.functionMenu == null) {
            final OperaFunctionMenu menu = (OperaFunctionMenu) ((ViewStub) activity.findViewById(R.id.opera_function_menu_stub)).inflate();
            // The menu reaches the tabs through this field.
            menu.tabManager = activity.tabManager;
            // Every action hides the menu first, and all of them except hideMenu animate the hide.
            menu.setController(new LifecycleCallbacks() {
                @Override
                public void hideMenu(boolean animate) {
                    menu.hide(null, animate);
                }

                @Override
                public void onShare() {
                    menu.hide(null, true);
                    // The active tab's title and URL are shared as a ShareMessage on the bus.
                    TabItem tab = activity.tabManager.getActiveTab();
                    EventBus.post(new ShareMessage(tab.getTitle(), tab.getUrl()));
                }

                @Override
                public void onFindInPage() {
                    menu.hide(null, true);
                    // Find in page runs in the action bar, which switches to its find toolbar.
                    activity.actionBar.setToolbarMode(ToolbarMode.FindInPage);
                }

                @Override
                public void onOpenSettings() {
                    menu.hide(null, true);
                    activity.showSettings();
                }

                @Override
                public void onExit() {
                    menu.hide(null, true);
                    // Exit goes through the same dialog that back uses on the last page.
                    showExitDialog(activity);
                }
            });
            activity.functionMenu = menu;
        }
        return activity.functionMenu;
    }

    /** What the menu buttons' CloseMenuEvent does: opens the function menu, or closes it if open. */
    public static void closeMenu(OperaMainActivity activity) {
        final OperaFunctionMenu menu = getFunctionMenu(activity);
        // The task runner initializes the menu after the first draw; until then there is none.
        if (!menu.initialized) {
            return;
        }
        // Toggles: an open menu hides with animation, otherwise the menu shows anchored at the
        // focused view, which may be null.
        if (OperaFunctionMenu.isMenuShowing(menu)) {
            menu.hide(null, true);
        } else {
            menu.show(activity.getCurrentFocus());
        }
    }

    @Override
    public void onFragmentAttached(DownloadsFragment fragment) {
        downloadsView = fragment;
    }

    @Override
    public void onFragmentDetached() {
        downloadsView = null;
    }

    /** Results of the tabs' file chooser and voice search go to the browser fragment. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((android.app.Fragment) tabManager).onActivityResult(requestCode, resultCode, data);
    }

    // Members that MainEventSubscriber reads.
    /** The main screen's subscriber on the bus; it leaves the bus with the screen. */
    MainEventSubscriber mainEventSubscriber;
    /** The handler of external intents on the bus; it leaves the bus with the screen. */
    ExternalIntentHandler externalIntentHandler;
    /** The ad filter's settings subscriber on the bus; it leaves the bus with the screen. */
    unnamed.AdFilterSettingListener adFilterSettingListener;
    /** Posts each connectivity change on the bus while the screen lives. */
    private final UpdateReceiver connectivityReceiver = new UpdateReceiver((byte) 0);

    @Override
    protected void onDestroy() {
        // Each subscriber leaves the bus here. mainEventSubscriber and externalIntentHandler were
        // registered in onCreate, adFilterSettingListener in startStartupParts.
        EventBus.unregister(mainEventSubscriber);
        EventBus.unregister(externalIntentHandler);
        EventBus.unregister(adFilterSettingListener);
        // The start page's pages go with the screen, and their grids' handlers leave the bus.
        startPageController.pager.setAdapter(null);
        com.opera.android.downloads.NewDownloadTip.dismiss();
        // Paired with the registration in onCreate; unregistering a receiver that was never
        // registered would throw IllegalArgumentException.
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    /** The toast shown when no more tabs may be opened; made on first use. */
    android.widget.Toast tooManyTabsToast;
    /** The long-text editor, inflated from its stub on first use. */
    com.opera.android.ime.LongTextEditView longTextEdit;
    /** The popup tip shown over the drag area, or null. */
    public unnamed.TipView currentTip;
    /** What a tap on the dimmers shown for DimmerShowEvent goes to, or null. */
    DimmerCallback dimmerCallback;
    /** The dimmers' layer for DimmerShowEvent: it hands taps on to dimmerCallback. */
    private final DimmerCallback dimmerContent = new DimmerCallback() {
        @Override
        public void onDimmerClicked(Dimmer dimmer) {
            // With no callback set, the tap is dropped. setDimmerCallback changes the target
            // without making this layer again.
            if (dimmerCallback != null) {
                dimmerCallback.onDimmerClicked(dimmer);
            }
        }
    };
    /** What the favorites folder popup reports to: a pressed item opens, as on the start page. */
    private final unnamed.ItemTouchCallback favoritePopup = new unnamed.ItemTouchCallback() {
        @Override
        public void onItemTapped(View view, unnamed.FavoriteItem3 item) {
        }

        @Override
        public void onItemPressed(unnamed.FavoriteItem3 item) {
            // Only a press acts, by tapping the item; taps and releases reach empty methods.
            item.tap();
        }

        @Override
        public void onItemReleased(View view, unnamed.FavoriteItem3 item) {
        }
    };
    /** Windows opened over the page and not yet closed. */
    int windowCount;
    /** Set while the page switches between its windows. */
    boolean windowSwitching;
    /** Night mode as last applied to the main UI. */
    boolean nightMode;

    public static com.opera.android.custom_views.LoadingProgressBar getProgressBar(OperaMainActivity activity) {
        // Looked up by id on every call rather than kept in a field.
        return (com.opera.android.custom_views.LoadingProgressBar) activity.findViewById(R.id.loading_progressbar);
    }

    public static com.opera.android.actionbar.OmniBar getOmniBar(OperaMainActivity activity) {
        // The omnibar belongs to the action bar, so this needs onCreate to have found the action
        // bar.
        return ActionBar.getOmniBar(activity.actionBar);
    }

    /** The bar above the page: the action bar. */
    public static ActionBar getMenuBar(OperaMainActivity activity) {
        return activity.actionBar;
    }

    public static BottomNavigationBar getBottomBar(OperaMainActivity activity) {
        return (BottomNavigationBar) activity.findViewById(R.id.bottom_navigation_bar);
    }

    /** The container of the tips shown above the bottom bar. */
    public static View getBottomPanel(OperaMainActivity activity) {
        return activity.findViewById(R.id.bottom_tip_view_container);
    }

    /** The message shown while a saved page opens. */
    public static android.widget.TextView getLoadingText(OperaMainActivity activity) {
        return (android.widget.TextView) activity.findViewById(R.id.loading_text);
    }

    public static com.opera.android.browser.BrowserFragment getBrowserFragment(OperaMainActivity activity) {
        // The same object as tabManager, cast to its fragment class.
        return (com.opera.android.browser.BrowserFragment) activity.tabManager;
    }

    /** The dimmer over the whole main UI. */
    public static Dimmer getSideDimmer(OperaMainActivity activity) {
        return (Dimmer) activity.findViewById(R.id.main_dimmer);
    }

    /** The bottom bar's dimmer. */
    public static Dimmer getBottomDimmer(OperaMainActivity activity) {
        // The bottom dimmer is owned by the bottom bar and read from it.
        return BottomNavigationBar.getDimmer(getBottomBar(activity));
    }

    public static DimmerCallback getContent(OperaMainActivity activity) {
        // Returns the forwarding layer, not the callback set by setDimmerCallback.
        return activity.dimmerContent;
    }

    public static void setDimmerCallback(OperaMainActivity activity, DimmerCallback callback) {
        // A null callback makes taps on the dimmers do nothing.
        activity.dimmerCallback = callback;
    }

    public static unnamed.ItemTouchCallback getFavoritePopup(OperaMainActivity activity) {
        return activity.favoritePopup;
    }

    public static com.opera.android.ime.LongTextEditView getLongTextEdit(OperaMainActivity activity) {
        return activity.longTextEdit;
    }

    public static void setLongTextEdit(OperaMainActivity activity, com.opera.android.ime.LongTextEditView view) {
        activity.longTextEdit = view;
    }

    public static android.widget.Toast getTooManyTabsToast(OperaMainActivity activity) {
        return activity.tooManyTabsToast;
    }

    public static void setTooManyTabsToast(OperaMainActivity activity, android.widget.Toast toast) {
        activity.tooManyTabsToast = toast;
    }

    public static int getWindowCount(OperaMainActivity activity) {
        return activity.windowCount;
    }

    public static void setWindowCount(OperaMainActivity activity, int count) {
        activity.windowCount = count;
    }

    public void setWindowSwitching(boolean switching) {
        windowSwitching = switching;
    }

    /**
     * The first window over the page opened or the last one closed: the bars follow the page
     * again; on the close the popups over the page go too.
     */
    public void updateWindowState(boolean closeMenu) {
        // Popups are dismissed, without animation, only when closeMenu is true; the bars are
        // updated in both cases.
        if (closeMenu) {
            dismissPopups(null, false);
        }
        updateChrome();
    }

    /** Whether the omnibar is being edited. */
    public boolean isEditMode() {
        // Reads the omnibar from the action bar, so this works only after onCreate has found the
        // action bar.
        return getOmniBar(this).mode == unnamed.OmniBarMode.Edit;
    }

    /** Leaves the omnibar's edit mode, the keyboard going with it. */
    public void clearEdit() {
        if (isEditMode()) {
            // The keyboard is hidden from the URL field before the omnibar leaves edit mode.
            unnamed.SoftInputManager.hideKeyboard(getOmniBar(this).getUrlField());
            getOmniBar(this).setMode(unnamed.OmniBarMode.Browse);
        }
    }

    /** Loads the current tab's page again. */
    public void refreshPage() {
        // Precondition: a current tab exists.
        tabManager.getCurrentTab().reload();
    }

    public static void reloadPage(OperaMainActivity activity) {
        activity.refreshPage();
    }

    /** Counts one page navigation, for the pushed-content conditions. */
    public static void countNavigation(OperaMainActivity activity) {
        // A plain increment on the calling thread; nothing in this class resets it, so it counts
        // across the activity's whole life.
        activity.navigationCount++;
    }

    /** Opens the start page of the given type in the current tab. */
    public static void showStartPage(OperaMainActivity activity, int pageType) {
        // The runnable runs at once on the caller's thread; it is not posted.
        new unnamed.OpenUrlRunnable(activity, StartPageController.getUrlForIndex(pageType)).run();
    }

    /** Opens the page in the current tab. */
    public static void openUrl(OperaMainActivity activity, String url, unnamed.NavigationSource source) {
        // Loads into the current tab, which must exist.
        activity.tabManager.getCurrentTab().loadUrl(url, source);
    }

    /** Opens a start page in a new tab in front. */
    public static void openNewTab(OperaMainActivity activity) {
        // The new tab follows the current one and comes to the front, with the same start page a
        // new tab from the tab menu gets.
        activity.tabManager.createTab(activity.tabManager.getCurrentTab(), true,
                StartPageController.resolveStartPage(activity.getStartPageSetting()),
                unnamed.NavigationSource.UiLink);
    }

    /** Opens the query (a URL or search words) in the current tab or a new one. */
    public void openTab(String query, unnamed.OpenTarget target) {
        // Words that are no address are searched with the address bar's engine.
        final String url = unnamed.UrlEncoder.isValidUrl(query) ? query
                : unnamed.SearchEngineManager.getProvider(unnamed.SearchScope.OMNI_BAR).getEngine().getQueryUrl(query, true);
        // Only CURRENT_TAB reuses the tab. NEW_TAB_FOREGROUND opens a tab in front, and any other
        // target opens one in the background. Example: the query cats with NEW_TAB_FOREGROUND
        // becomes the engine's search URL for cats, loaded in a new current tab.
        if (target == unnamed.OpenTarget.CURRENT_TAB) {
            tabManager.getCurrentTab().loadUrl(url, unnamed.NavigationSource.Typed);
        } else {
            tabManager.createTab(tabManager.getCurrentTab(),
                    target == unnamed.OpenTarget.NEW_TAB_FOREGROUND, url, unnamed.NavigationSource.Typed);
        }
    }

    /** Opens the page in a new tab, in the background when asked. */
    public static void showPage(OperaMainActivity activity, String url, boolean inBackground,
            unnamed.NavigationSource source) {
        // inBackground true passes false as the front flag, so the tab opens behind the current
        // one.
        activity.tabManager.createTab(activity.tabManager.getCurrentTab(), !inBackground, url, source);
    }

    public static String getFavoriteUrl(unnamed.FavoriteItem3 favorite) {
        return favorite.getUrl();
    }

    /** Opens a speed-dial favorite's page in the current tab. */
    public static void openFavorite(OperaMainActivity activity, String url, unnamed.FavoriteItem3 favorite) {
        // The url argument is loaded as given and marked as a favorite navigation.
        activity.tabManager.getCurrentTab().loadUrl(url, unnamed.NavigationSource.Favorite);
    }

    /** Goes back to the tab of a page entry, as the tab menu switches tabs: the others stay open. */
    public static void openPageEntry(OperaMainActivity activity, unnamed.TabItem tab, String title) {
        // A null tab changes nothing.
        if (tab != null) {
            activity.tabManager.setCurrentTab(tab);
        }
    }

    public static void showTabAt(OperaMainActivity activity, int index) {
        // index must lie within the controller's tab list.
        activity.tabManager.setCurrentTab((unnamed.TabItem) activity.tabManager.getTabs().get(index));
    }

    public static void setTabNavigation(OperaMainActivity activity, unnamed.TabItem target, boolean forward,
            boolean animate) {
        activity.tabManager.setCurrentTab(target);
    }

    public static void removeTab(OperaMainActivity activity, unnamed.TabItem tab) {
        activity.tabManager.closeTab(tab);
    }

    /** Shows a page's progress on the bar while it is the current page. */
    public static void setProgress(OperaMainActivity activity, unnamed.TabItem page, int progress) {
        // Progress of a tab that is not active is dropped, so a background load never moves the
        // bar.
        if (page.isActive()) {
            getProgressBar(activity).setProgress(progress);
        }
    }

    /** Closes the tab menu if it is made. */
    public static void closeTabMenu(OperaMainActivity activity) {
        // Before the sliding menu is built there is nothing to close.
        if (activity.tabMenu != null) {
            TabMenu.hideMenu(activity.tabMenu);
        }
    }

    public void showTabCount() {
        findViewById(R.id.tab_count).setVisibility(View.VISIBLE);
    }

    /** Opens the function menu unless it is open (or not yet initialized). */
    public static void showMenu(OperaMainActivity activity) {
        final OperaFunctionMenu menu = getFunctionMenu(activity);
        // Does nothing when the menu is not initialized or already showing; unlike closeMenu, it
        // never hides the menu.
        if (menu.initialized && !OperaFunctionMenu.isMenuShowing(menu)) {
            menu.show(activity.getCurrentFocus());
        }
    }

    /** Sets the popup menu over the page. */
    public static void setMenu(OperaMainActivity activity, AnchorPopupView menu) {
        // Replaces the reference without dismissing any popup that is already there.
        activity.currentOverlay = menu;
    }

    public static void setTitle(OperaMainActivity activity, String title) {
        activity.setTitle(title);
    }

    /** Private mode went on or off: the omnibar's private-mode button follows the setting. */
    public static void setPrivateMode(OperaMainActivity activity, boolean enabled) {
        getOmniBar(activity).updatePrivateModeButton(true);
    }

    /** Night mode is not applied while the screen is in the background. */
    public boolean isNightModeBlocked() {
        return !foreground;
    }

    /** Applies night mode to the main UI's views when it changes. */
    public static void setNightMode(OperaMainActivity activity, boolean nightMode) {
        // Applied only on a change. Example: called twice with true, the second call does nothing.
        if (activity.nightMode != nightMode) {
            activity.nightMode = nightMode;
            // The states go to every view under main_ui before the window is redrawn.
            unnamed.NightModeStates.apply(activity.findViewById(R.id.main_ui), nightMode);
            activity.refreshTheme();
        }
    }

    /** The page area is laid out again (LayoutAction.UPDATE after a tab switch). */
    public static void setUiUpdate(OperaMainActivity activity, unnamed.LayoutAction action) {
        // Nothing is laid out here directly; the action travels on the bus as a LayoutEvent.
        EventBus.post(new unnamed.LayoutEvent(action));
    }

    /** The bottom bar is moved where the navigation bar placement setting says. */
    public static void resetNavigationBar(OperaMainActivity activity) {
        getBottomBar(activity).updateVisibility(false);
    }

    public static void rotateScreen(OperaMainActivity activity) {
        // The requested orientation comes from the orientation setting's rotation value.
        activity.setRequestedOrientation(SettingsManager.getOrientationSetting().rotation);
    }

    /** The search state is the action bar's state. */
    public static unnamed.ToolbarState getSearchState(OperaMainActivity activity) {
        return activity.actionBar.getState();
    }

    public static void setSearchState(OperaMainActivity activity, unnamed.ToolbarState state) {
        activity.actionBar.setState(state);
    }

    public static void showSearch(OperaMainActivity activity) {
        ActionBar.showTopBar(activity.actionBar);
    }

    public static void hideSearch(OperaMainActivity activity) {
        ActionBar.dismissPopupsOf(activity.actionBar);
    }

    public static void updateSearchBar(OperaMainActivity activity) {
        ActionBar.updateUrlHintOf(activity.actionBar);
    }

    public static void refreshOmniBar(OperaMainActivity activity) {
        getOmniBar(activity).refresh();
    }

    public static void refreshSearch(OperaMainActivity activity) {
        // Makes the same call as updateSearchBar.
        ActionBar.updateUrlHintOf(activity.actionBar);
    }

    /** The clipboard gets the value, under the label. */
    public static void setKeyValue(OperaMainActivity activity, String label, String value) {
        ((android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(android.content.ClipData.newPlainText(label, value));
    }

    /** Puts the fragment over the main UI, on the back stack under the name. */
    public static void addFragment(android.app.Fragment fragment, unnamed.TransactionType type, String name) {
        // The request goes out on the bus, and this method changes no fragment itself; the name
        // labels the back-stack entry.
        unnamed.FragmentSwitch request = new unnamed.FragmentSwitch(fragment, type);
        request.backStackName = name;
        EventBus.post(request);
    }

    /** Carries out a fragment request on this screen's fragment manager. */
    public static void handleRequest(final OperaMainActivity activity, final unnamed.BaseRequest request) {
        // An immediate request runs now on the caller's thread. Any other request is posted to the
        // main-thread handler and runs after the current message, such as a lifecycle callback,
        // has finished.
        if (request.immediate) {
            request.perform(activity.getFragmentManager());
        } else {
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    request.perform(activity.getFragmentManager());
                }
            });
        }
    }

    /** The bottom bar stays out of the way while the saved pages screen is up. */
    public void showSavedPages(boolean shown) {
        getBottomBar(this).setSuppressed(shown);
    }

    /** The saved pages screen was attached (or, with null, detached). */
    public static void showFragment(OperaMainActivity activity, unnamed.SavedPageFragment fragment) {
        // A non-null fragment suppresses the bottom bar; null releases it.
        activity.showSavedPages(fragment != null);
    }

    /** Opens the bookmarks and history screen. */
    public static void openBookmarkHistory() {
        // Each call posts a request with a new fragment.
        EventBus.post(new unnamed.FragmentSwitch(new unnamed.BookmarkHistoryFragment()));
    }

    /** Opens the system's list of downloads. */
    public static void openDownloadManager(OperaMainActivity activity) {
        // FLAG_ACTIVITY_NEW_TASK opens the system's downloads screen in its own task.
        activity.startActivity(new Intent(android.app.DownloadManager.ACTION_VIEW_DOWNLOADS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** A completed download with its file is entered in the system's list of downloads. */
    public static void handleDownloadComplete(unnamed.DownloadStatusEvent event,
            android.app.DownloadManager downloadManager) {
        // Assumes the event's download has a file.
        final java.io.File file = event.download.file;
        // The entry takes the file name as title and the URL as description. It is open to the
        // media scanner, carries the file's real size, and posts no system notification because
        // the last argument is false.
        downloadManager.addCompletedDownload(file.getName(), event.download.getUrl(), true,
                event.download.getMimeType(), file.getAbsolutePath(), file.length(), false);
    }

    /** Nothing is left open over the page across a relaunch. */
    public void prepareRelaunch() {
        dismissPopups(null, false);
    }

    /** Starts the app again from its launcher entry. */
    public static void relaunch(OperaMainActivity activity) {
        // getLaunchIntentForPackage returns null when the package has no launcher entry; in that
        // case the app is only finished.
        final Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            // NEW_TASK together with CLEAR_TASK clears the existing task, so the app starts fresh
            // from its launcher activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        // finish runs on both paths.
        activity.finish();
    }

    /** Removes the current tip from the drag area. */
    public void dismissTip() {
        if (currentTip != null) {
            final View view = currentTip.getView();
            // A view removed while animating keeps being drawn until its animation ends; clearing
            // the animation first takes it off at once.
            view.clearAnimation();
            ((FrameLayout) findViewById(R.id.drag_area)).removeView(view);
            currentTip = null;
        }
    }

    // Start-up parts.
    /** The splash over the main UI while a pushed splash is in its time window, else null. */
    private View splash;

    /**
     * Starts what the main screen starts once its layout is set: the pushed-content sync (the due
     * types are fetched when a tab becomes active) and, while a pushed splash is in its time
     * window, the splash over the main UI, which fades out once the main UI first draws.
     */
    public static void startStartupParts(final OperaMainActivity activity) {
        // The pushed ad filter, top URLs, service config, site whitelist and error page links: each
        // synced into its reader, and the stored ones loaded once startup's tasks run.
        unnamed.PushedContentManager pushed = unnamed.PushedContentManager.instance;
        unnamed.AdFilter adFilter = unnamed.AdFilter.getInstance();
        pushed.register(unnamed.ContentType.AD_FILTER, adFilter, null);
        pushed.register(unnamed.ContentType.TOP_URLS, unnamed.TopUrlManager.getInstance(), null);
        pushed.register(unnamed.ContentType.SERVICE_CONFIG, unnamed.ServiceConfigParser.getInstance(), null);
        pushed.register(unnamed.ContentType.OVERSEA_SITES_CONFIG, unnamed.SiteWhitelist.getInstance(), null);
        // Kept in the activity's field so onDestroy can take it off the bus.
        EventBus.register(activity.adFilterSettingListener = new unnamed.AdFilterSettingListener(adFilter, (byte) 0));
        adFilter.readSettings();
        adFilter.scheduleFilterLoad();
        // Top URLs and error page links refresh through queued tasks rather than here.
        TaskRunner.getInstance().enqueue(new unnamed.TopUrlRefreshTask(unnamed.TopUrlManager.getInstance(), TaskId.ScheduleLoadingTopUrls));
        TaskRunner.getInstance().enqueue(new unnamed.ErrorPageLinksTaskRunner(unnamed.ErrorPageLinkManager.getInstance(), TaskId.LoadErrorPageLinks));
        new unnamed.RetryScheduler((byte) 0);
        // The bundled saved pages, top sites and sections are put in place where none are yet.
        new unnamed.SectionsLoaderThread(activity, activity.sectionsMonitor).start();
        // Without an active splash none of the code below runs, and splash stays null.
        if (unnamed.SplashScreenLoader.isSplashActive()) {
            // Inflated without a parent, so FrameLayout gives it default parameters that fill the
            // content view; added after the main layout, it is drawn on top.
            activity.splash = activity.getLayoutInflater().inflate(R.layout.splash, null);
            ((FrameLayout) activity.findViewById(android.R.id.content)).addView(activity.splash);
            // The anonymous subscriber unregisters itself on its first event, so only the first
            // draw starts the fade.
            EventBus.register(new Object() {
                @unnamed.Subscribe
                public void onFirstDraw(unnamed.FirstDrawEvent event) {
                    EventBus.unregister(this);
                    android.view.animation.Animation fade = android.view.animation.AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
                    fade.setAnimationListener(new unnamed.AnimationEndListener(activity));
                    activity.splash.startAnimation(fade);
                }
            });
        }
    }

    /** Waited on by whoever needs the bundled pushed content in place; notified once it is. */
    final Object sectionsMonitor = new Object();

    /** The loader put the bundled pushed content in place: those waiting on its monitor go on. */
    public static void onSectionsLoaded(OperaMainActivity activity, Object monitor) {
        // notifyAll must be called while holding the monitor's lock, hence the synchronized block.
        // It wakes every thread waiting on the monitor, but a thread that starts waiting after
        // this call is not woken.
        synchronized (monitor) {
            monitor.notifyAll();
        }
    }

    /** Takes the faded splash off the screen, after the draw that ended its animation. */
    public void hideSplash() {
        // The view is copied to a local first, so the field can be cleared now while the posted
        // removal still knows which view to take off.
        final View faded = splash;
        splash = null;
        // Posting moves the removal to a later turn of the main loop, outside the draw in which
        // the animation ended.
        handler.post(() -> ((FrameLayout) findViewById(android.R.id.content)).removeView(faded));
    }
}

package com.opera.android;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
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
import unnamed.BrowserAlertDialog;
import unnamed.BrowserController;
import unnamed.ExitDialogClickListener;
import unnamed.NavigationDirection;
import unnamed.NavigationEvent;
import unnamed.IntentRouter;
import unnamed.NavigationSource;
import unnamed.Persistable;
import unnamed.TabSessionState;
import unnamed.StartPageController;
import unnamed.DimmerCallback;
import unnamed.NoOpDimmerListener;
import unnamed.OpenSettingsAction;
import com.opera.android.actionbar.ActionBar;
import com.opera.android.custom_views.CheckBox;
import unnamed.EventBus;
import unnamed.AppContext;
import unnamed.DisplayUtils;
import unnamed.BarcodeScanLauncher;
import unnamed.MarketingCenter;
import unnamed.NoAnimationSlidingEffect;
import unnamed.PluginController;
import unnamed.SlidingMenuTask;
import unnamed.StartupEvent;
import unnamed.TaskId;
import unnamed.TaskRunner;
import unnamed.ShareUrlHandler;
import unnamed.UpgradeManager;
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
public class OperaMainActivity extends Activity implements DownloadsHost {
    /** The tabs: the browser fragment of the main layout. */
    public BrowserController tabManager;
    final Handler handler = new Handler();
    /** Handlers of the back key, the last added first. */
    private final List<BackPressHandler> backPressHandlers = new ArrayList<BackPressHandler>();
    private final List<ActivityLifecycleListener> activityCallbacks = new ArrayList<ActivityLifecycleListener>();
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
    private boolean foreground;
    private boolean fullscreen;
    /** The open tabs' file, written on pause. */
    private static final String TABS_FILE = "tabs.bin";
    private static long sessionStart = SystemClock.elapsedRealtime();

    /**
     * Seconds since the session started.
     */
    public static long getSessionUpTime() {
        return (SystemClock.elapsedRealtime() - sessionStart) / 1000;
    }

    /**
     * Seconds of use over all sessions: the total stored at the last pause plus this session.
     */
    public static long getTotalUpTime() {
        return SettingsManager.getInstance().getLong("total_up_time") + getSessionUpTime();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.setMainActivity(this);
        DisplayUtils.initDisplay(this);
        // Pushed user scripts, loaded once startup's tasks run; pages ask for theirs as they load.
        UserJsInjector.setInstance(new UserJsManager().start(this));
        setContentView(R.layout.opera_main);
        tabManager = (BrowserController) getFragmentManager().findFragmentById(R.id.browser_fragment);
        actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.tabController = tabManager;
        startPageController = new StartPageController(tabManager, this);
        tabManager.openLink("startpage", startPageController);
        BottomNavigationBar bottomBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        // The bar follows the tab events while the tabs open; bind reads the current tab after.
        bottomBar.presenter = tabManager;
        restoreTabs();
        bottomBar.bind(tabManager);
        initialized = true;
        IntentRouter.routeIntent(getIntent(), true);
        // Not on the main thread's queue: UrlIntentHandler reads request.handled right after it
        // posts the request.
        EventBus.register(new ExternalIntentHandler(this, (byte) 0));
        UrlIntentHandler.registerUrlHandler(ShareUrlHandler.getInstance());
        // Upgrade checks, plugins, the scan entry and the marketing check start with the main
        // screen; the upgrade session is looked at once startup is posted as done.
        UpgradeManager.getInstance().init(this);
        PluginController.getInstance().init(this);
        BarcodeScanLauncher.init(this);
        MarketingCenter.triggerCheck();
        TaskRunner.getInstance().enqueue(new SlidingMenuTask(this, TaskId.TabMenu));
        getFunctionMenu(this);
        handler.post(() -> EventBus.post(new StartupEvent()));
    }

    /**
     * Opens the tabs saved at the last pause; without them (first start, nothing but start pages,
     * an unreadable file) one tab opens at the start page.
     */
    private void restoreTabs() {
        Persistable session = null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(openFileInput(TABS_FILE)))) {
            TabSessionState saved = new TabSessionState();
            saved.readFrom(in);
            session = tabManager.replaceState(saved);
        } catch (IOException e) {
            session = null;
        }
        if (session != null) {
            tabManager.restoreState(session);
        } else {
            tabManager.createTab(null, true, StartPageController.resolveStartPage(getStartPageSetting()), NavigationSource.UiLink);
        }
    }

    /** Writes the open tabs (private ones stay out) for the next start. */
    private void saveTabs() {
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
        setIntent(intent);
        IntentRouter.routeIntent(intent, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
        sessionStart = SystemClock.elapsedRealtime();
        for (ActivityLifecycleListener listener : new ArrayList<ActivityLifecycleListener>(activityCallbacks)) {
            listener.onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        foreground = false;
        saveTabs();
        SettingsManager.getInstance().setLong("total_up_time", getTotalUpTime());
        sessionStart = SystemClock.elapsedRealtime();
        for (ActivityLifecycleListener listener : new ArrayList<ActivityLifecycleListener>(activityCallbacks)) {
            listener.onActivityPaused(this);
        }
        super.onPause();
    }

    /** Back goes back in the current tab; with nothing left to go back to, exit is asked for. */
    @Override
    public void onBackPressed() {
        if (!backPressHandlers.isEmpty()) {
            backPressHandlers.get(backPressHandlers.size() - 1).onBackPressed();
            return;
        }
        if (tabManager.getCurrentTab() != null && tabManager.getCurrentTab().canGoBack()) {
            EventBus.post(new NavigationEvent(NavigationDirection.BACK));
        } else {
            showExitDialog(this);
        }
    }

    public void addBackPressHandler(BackPressHandler handler) {
        backPressHandlers.add(handler);
    }

    public void removeBackPressHandler(BackPressHandler handler) {
        backPressHandlers.remove(handler);
    }

    public void addActivityCallbacks(ActivityLifecycleListener listener) {
        activityCallbacks.add(listener);
    }

    /** Shows the popup over the main UI in place of any other. */
    public void showPopup(AnchorPopupView popup) {
        dismissPopups(null, false);
        currentOverlay = popup;
        ((FrameLayout) findViewById(R.id.drag_area)).addView(popup);
    }

    /** Dismisses the popup over the main UI, if any, then runs after. */
    public void dismissPopups(Runnable after, boolean animate) {
        if (currentOverlay != null) {
            currentOverlay.dismiss();
            currentOverlay = null;
        }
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
        activity.currentOverlay = null;
    }

    public static OperaMainActivity getInstance() {
        return AppContext.getMainActivity();
    }

    public static DimmerCallback getDimTarget() {
        return dimTarget;
    }

    /** Busy while a view holds the screen modally or a dialog is up. */
    public boolean isBusy() {
        return modalView != null || dialogShowing;
    }

    public void onNightModeEnabled() {
        refreshTheme();
    }

    /** Applies the fullscreen setting again (after something else changed the window). */
    public void updateFullscreen() {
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
     * Enters or leaves fullscreen: the status bar, and with hideBars the bottom navigation bar,
     * go away; the action bar then shows only when asked for (animate slides it).
     */
    public void setFullscreen(boolean fullscreen, boolean hideBars, boolean animate) {
        this.fullscreen = fullscreen;
        if (fullscreen) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        View bottomBar = findViewById(R.id.bottom_navigation_bar);
        if (bottomBar != null) {
            bottomBar.setVisibility(fullscreen && hideBars ? View.GONE : View.VISIBLE);
        }
        if (actionBar != null) {
            actionBar.setTopBarVisibility(!fullscreen, !animate, null);
        }
    }

    /** Whether the bottom navigation bar is on screen. */
    public boolean isNavigationVisible() {
        View bottomBar = findViewById(R.id.bottom_navigation_bar);
        return bottomBar != null && bottomBar.getVisibility() == View.VISIBLE;
    }

    /** The start page type a new tab opens: the one the start page shows. */
    public int getStartPageSetting() {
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
        getWindow().getDecorView().invalidate();
    }

    public void setSystemUiMode(int mode) {
        systemUiMode = mode;
    }

    public boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** Notifies that a download is offered; tapping the notification sends intent to this screen. */
    public static void showDownloadNotification(OperaMainActivity activity, String title, String logo,
            Intent intent) {
        final PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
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
        activity.finish();
    }

    /**
     * Asks whether to exit, offering to clear the history and never to ask again; once never is
     * chosen, the app exits at once.
     */
    public static void showExitDialog(OperaMainActivity activity) {
        if (SettingsManager.getInstance().getBoolean("exit_never_notify")) {
            confirmExit(activity);
            return;
        }
        BrowserAlertDialog dialog = new BrowserAlertDialog(activity);
        dialog.setTitle(R.string.exit_dialog_title);
        View view = activity.getLayoutInflater().inflate(R.layout.exit_dialog, null);
        ((CheckBox) view.findViewById(R.id.exit_clear_browser_records_button))
                .setChecked(SettingsManager.getInstance().getBoolean("exit_clear_history"));
        dialog.setCustomView(view);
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
        FrameLayout dragArea = (FrameLayout) activity.findViewById(R.id.drag_area);
        SlidingMenuManager manager = (SlidingMenuManager) activity.getLayoutInflater().inflate(R.layout.tab_menu, dragArea, false);
        dragArea.addView(manager);
        TabMenu menu = (TabMenu) manager.findViewById(R.id.tab_menu_view);
        menu.slidingMenuManager = manager;
        manager.menuHelper = menu;
        manager.menuListener = menu;
        manager.behindView = activity.findViewById(R.id.main_ui);
        manager.menuDelegate = new NoAnimationSlidingEffect(manager, (byte) 0);
        manager.menuDelegate.setContent(manager.behindView);
        activity.slidingMenuManager = manager;
        activity.tabMenu = menu;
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
        if (activity.slidingMenuManager == null) {
            initSlidingMenu(activity);
        }
        activity.tabMenu.show(activity.getCurrentFocus());
    }

    /** Shows or hides the main UI, which a sliding effect may stand in for while the menu moves. */
    public void setContentVisible(boolean visible) {
        findViewById(R.id.main_ui).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    // Function menu (made from its stub at start, with the tabs and its controller; the task runner
    // initializes it after the first draw) and the downloads screen's host.
    OperaFunctionMenu functionMenu;

    public static OperaFunctionMenu getFunctionMenu(final OperaMainActivity activity) {
        if (activity.functionMenu == null) {
            final OperaFunctionMenu menu = (OperaFunctionMenu) ((ViewStub) activity.findViewById(R.id.opera_function_menu_stub)).inflate();
            menu.tabManager = activity.tabManager;
            menu.setController(new LifecycleCallbacks() {
                @Override
                public void onToggle(boolean animate) {
                    menu.hide(null, animate);
                }

                @Override
                public void onStart2() {
                    menu.hide(null, true);
                    TabItem tab = activity.tabManager.getActiveTab();
                    EventBus.post(new ShareMessage(tab.getTitle(), tab.getUrl()));
                }

                @Override
                public void onResume2() {
                    menu.hide(null, true);
                    activity.actionBar.setToolbarMode(ToolbarMode.FindInPage);
                }

                @Override
                public void onPause2() {
                    menu.hide(null, true);
                    activity.showSettings();
                }

                @Override
                public void onStop2() {
                    menu.hide(null, true);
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

    // Start-up parts.
    /** The splash over the main UI while a pushed splash is in its time window, else null. */
    private View splash;

    /**
     * Starts what the main screen starts once its layout is set: the pushed-content sync (the due
     * types are fetched when a tab becomes active) and, while a pushed splash is in its time
     * window, the splash over the main UI, which fades out once the main UI first draws.
     */
    public static void startStartupParts(final OperaMainActivity activity) {
        new unnamed.RetryScheduler((byte) 0);
        if (unnamed.SplashScreenLoader.isSplashActive()) {
            activity.splash = activity.getLayoutInflater().inflate(R.layout.splash, null);
            ((FrameLayout) activity.findViewById(android.R.id.content)).addView(activity.splash);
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

    /** Takes the faded splash off the screen, after the draw that ended its animation. */
    public void hideSplash() {
        final View faded = splash;
        splash = null;
        handler.post(() -> ((FrameLayout) findViewById(android.R.id.content)).removeView(faded));
    }
}

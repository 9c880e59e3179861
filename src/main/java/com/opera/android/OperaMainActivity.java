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
import android.view.View;
import android.widget.FrameLayout;

import com.lanvavik.browser.turbo.R;

import com.opera.android.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLifecycleListener;
import unnamed.AnchorPopupView;
import unnamed.BackPressHandler;
import unnamed.BrowserController;
import unnamed.EventBus;
import unnamed.AppContext;
import unnamed.BarcodeScanLauncher;
import unnamed.MarketingCenter;
import unnamed.PluginController;
import unnamed.StartupEvent;
import unnamed.UpgradeManager;
import unnamed.ExternalIntentHandler;

/**
 * The main browser screen.
 */
public class OperaMainActivity extends Activity {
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
        // Not on the main thread's queue: UrlIntentHandler reads request.handled right after it
        // posts the request.
        EventBus.register(new ExternalIntentHandler(this, (byte) 0));
        // Upgrade checks, plugins, the scan entry and the marketing check start with the main
        // screen; the upgrade session is looked at once startup is posted as done.
        AppContext.setMainActivity(this);
        UpgradeManager.getInstance().init(this);
        PluginController.getInstance().init(this);
        BarcodeScanLauncher.init(this);
        MarketingCenter.triggerCheck();
        handler.post(() -> EventBus.post(new StartupEvent()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        sessionStart = SystemClock.elapsedRealtime();
        for (ActivityLifecycleListener listener : new ArrayList<ActivityLifecycleListener>(activityCallbacks)) {
            listener.onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        SettingsManager.getInstance().setLong("total_up_time", getTotalUpTime());
        sessionStart = SystemClock.elapsedRealtime();
        for (ActivityLifecycleListener listener : new ArrayList<ActivityLifecycleListener>(activityCallbacks)) {
            listener.onActivityPaused(this);
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (!backPressHandlers.isEmpty()) {
            backPressHandlers.get(backPressHandlers.size() - 1).onBackPressed();
            return;
        }
        super.onBackPressed();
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
}

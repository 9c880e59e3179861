package com.opera.android;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.opera.android.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLifecycleListener;
import unnamed.BackPressHandler;
import unnamed.BrowserController;
import unnamed.EventBus;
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

    public boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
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

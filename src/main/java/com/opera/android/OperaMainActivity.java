package com.opera.android;

import android.app.Activity;
import android.os.SystemClock;

import com.opera.android.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLifecycleListener;

/**
 * The main browser screen.
 */
public class OperaMainActivity extends Activity {
    /**
     * Pages navigated in this session; read by the pushed-content conditions.
     */
    public int navigationCount;
    private static long sessionStart = SystemClock.elapsedRealtime();
    private final List<ActivityLifecycleListener> activityCallbacks = new ArrayList<ActivityLifecycleListener>();

    public void addActivityCallbacks(ActivityLifecycleListener listener) {
        activityCallbacks.add(listener);
    }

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
    protected void onResume() {
        super.onResume();
        sessionStart = SystemClock.elapsedRealtime();
        for (ActivityLifecycleListener listener : activityCallbacks) {
            listener.onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SettingsManager.getInstance().setLong("total_up_time", getTotalUpTime());
        sessionStart = SystemClock.elapsedRealtime();
        for (ActivityLifecycleListener listener : activityCallbacks) {
            listener.onActivityPaused(this);
        }
    }
}

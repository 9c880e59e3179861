/*
 * Static front end of a statistics SDK that runs its work on one background HandlerThread. init
 * sets up that thread once and loads retry and interval settings from the "sdkConfig" preferences
 * into CommonUtils. It then creates the PingScheduler, replays queued work, registers the
 * scheduler for network changes and starts an hourly timer. Event, flush and opt-out calls post to
 * the worker thread, and they do nothing until init has run.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class StatisticsSdk {
	static Context appContext;
    static PingScheduler statisticsManager;
    private static Handler workHandler;
    /**
     * Pairs of a Runnable and an Integer, handed to PingScheduler.dispatch during init and then
     * cleared.
     */
    private static List pendingEvents = new ArrayList();

    public static String getUniqueId(Context context) {
        return DeviceInfo.getOuid(context);
    }

    public static String getUniqueIdWithFlag(Context context, boolean z) {
        return DeviceInfo.getUidOrCreate(context, z);
    }

    public static void flush() {
        if (workHandler != null) {
            workHandler.post(new FlushTask());
        }
    }

    public static void init(Context context, String str, Map map) {
        // Later calls are ignored, even with a different key, because workHandler stays set.
        if (workHandler == null) {
            if (!DeviceInfo.initAppKey(str, map)) {
                // Thrown before any state changes, so init can be retried with a valid key.
                throw new IllegalArgumentException("Please input valid appKey");
            }
            appContext = context;
            DeviceInfo.setAppContext(context);
            DeviceInfo.recordFirstLaunch(appContext);
            SharedPreferences sharedPreferences = appContext.getSharedPreferences("sdkConfig", 0);
            // Defaults apply when nothing is saved: 5 for retryTimes, and 86400000 ms (one day)
            // for each interval.
            CommonUtils.flags = sharedPreferences.getInt("retryTimes", 5);
            CommonUtils.lastUpdateTime = sharedPreferences.getLong("startupPingInterval", 86400000);
            CommonUtils.elapsedTime = sharedPreferences.getLong("dsPingInterval", 86400000);
            CommonUtils.flag = sharedPreferences.getBoolean("dsPingOnlyWifi", false);
            CommonUtils.lastCheckTime = sharedPreferences.getLong("statisticPingInterval", 86400000);
            HandlerThread handlerThread = new HandlerThread("Statistics SDK work thread");
            handlerThread.start();
            // From this point, event calls post to this handler instead of being dropped.
            workHandler = new Handler(handlerThread.getLooper());
            statisticsManager = new PingScheduler(appContext, workHandler);
            // Run the events that were queued before the SDK was initialized.
            for (Pair pair : (List<Pair>) pendingEvents) {
                statisticsManager.dispatch((Runnable) pair.first, ((Integer) pair.second).intValue());
            }
            pendingEvents.clear();
            NetworkMonitor networkMonitor = NetworkMonitor.getInstance(appContext);
            networkMonitor.listeners.addListener(statisticsManager);
            PingScheduler scheduler = statisticsManager;
            assert scheduler.timer != null;
            RefreshTimerTask pingTimerTask = new RefreshTimerTask(scheduler);
            // The first run has no delay, and later runs come every 3600000 ms, which is one hour.
            scheduler.timer.schedule(pingTimerTask, 0L, 3600000L);
        }
    }

    public static void onEvent(String str) {
        postEvent(str, null);
    }

    public static void onEventInt(String str, int i) {
        postEvent(str, Integer.valueOf(i));
    }

    private static void postEvent(String str, Object obj) {
        if (workHandler != null) {
            // The value is null, an Integer, a String or a JSONObject, depending on which public
            // method called this.
            workHandler.post(new EventTask(str, obj));
        }
    }

    public static void onEventString(String str, String str2) {
        postEvent(str, str2);
    }

    public static void onEventJson(String str, JSONObject jSONObject) {
        postEvent(str, jSONObject);
    }

    public static void onJsonEvent(JSONObject jSONObject) {
        if (workHandler != null) {
            workHandler.post(new JsonEventTask(jSONObject));
        }
    }

    public static void setOptOut(boolean z) {
        if (workHandler != null) {
            if (statisticsManager != null) {
                // Opting out disables the pinger. The pending DeviceInfo task runs even when no
                // scheduler exists.
                statisticsManager.statsPinger.setEnabled(!z);
            }
            DeviceInfo.runPendingTask();
        }
    }

    public static void ensureInitialized() {
        if (workHandler == null) {
        }
    }
}

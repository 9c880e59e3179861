/*
 * Runs the update SDK under Robolectric. The constructor first clears static singletons through
 * reflection, then registers a local receiver that records four actions into broadcasts. start
 * builds the launcher activity and then the service it requested. broadcast finds the n-th
 * recorded intent of an action, and waitFor and finishWork poll until work settles. Construct an
 * SdkRun before calling start, so that no earlier state carries over.
 */
package app.cache;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import app.download.DownloadManager2;
import base.core.task.TaskExecutor;
import com.lanvavik.browser.main.ApusBrowserActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test support for the update SDK: starts it as the app does (the trampoline starts the update
 * service), records the SDK's local broadcasts, and waits for its background threads.
 */
public class SdkRun {
    /** Local broadcasts seen (SVRF upload results, CKUGR update results, FUD file updated, FUF downloads done). */
    public final List<Intent> broadcasts = Collections.synchronizedList(new ArrayList<Intent>());
    /**
     * Set by the field initializer, which runs before the constructor body calls
     * dropEarlierSingletons.
     */
    public final Context context = RuntimeEnvironment.getApplication();

    /**
     * Singletons of an earlier test hold that test's application; each test starts from none.
     */
    public SdkRun() throws Exception {
        // Runs before the receiver is registered because LocalBroadcastManager is one of the
        // singletons cleared; registering first would attach the receiver to the discarded
        // instance.
        dropEarlierSingletons();
        IntentFilter filter = new IntentFilter("com.apus.launcher.action.SVRF");
        filter.addAction("org.guru.action.CKUGR");
        filter.addAction("com.apus.launcher.action.FUD");
        filter.addAction("com.apus.launcher.action.FUF");
        // Local broadcasts reach the receiver through the main looper unless sent synchronously,
        // so waitFor's idling lets queued intents arrive.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    /**
     * Waits until the SDK's shared threads have done what earlier tests gave them, so that no
     * earlier round reaches this test's server or broadcasts, then drops the singletons, which hold
     * those tests' applications.
     */
    public static void dropEarlierSingletons() throws Exception {
        // Drains first so that work still queued cannot use a singleton after it is cleared.
        finishWork();
        for (String[] field : new String[][]{{"app.cache.GuruLib", "instance"},
                {"android.support.v4.content.LocalBroadcastManager", "mInstance"},
                {"com.lanvavik.browser.stat.StatManager", "instance"},
                {"app.cache.ads.AdConfigManager", "instance"},
                {"app.cache.ads.AdPushManager", "instance"},
                {"com.lanvavik.browser.update.UpdateConfig", "instance"}}) {
            // Each pair names a class and its static field; a renamed field throws
            // NoSuchFieldException and fails the test.
            Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Waits until the SDK's shared threads (uploads, data files, downloads, tasks) have nothing left to run (30 s at most). */
    public static void finishWork() throws Exception {
        // Two passes, because work that ends in one pool may queue more in a pool already checked.
        for (int pass = 0; pass < 2; pass++) {
            // Waiting on an empty task returns once the tasks queued ahead of it have been taken
            // up; get throws TimeoutException after 30 s.
            for (String type : new String[]{"app.net.http.NetworkSpeedTask", "app.cache2.CacheDownloader"}) {
                Field f = Class.forName(type).getDeclaredField("executor");
                f.setAccessible(true);
                ((ExecutorService) f.get(null)).submit(() -> { }).get(30, TimeUnit.SECONDS);
            }
            Field tasks = TaskExecutor.class.getDeclaredField("executor");
            tasks.setAccessible(true);
            Field downloads = DownloadManager2.class.getDeclaredField("executor");
            downloads.setAccessible(true);
            for (ThreadPoolExecutor pool : new ThreadPoolExecutor[]{
                    (ThreadPoolExecutor) tasks.get(TaskExecutor.getInstance()), (ThreadPoolExecutor) downloads.get(null)}) {
                // 1500 polls of 20 ms make the 30 s limit; unlike waitFor, the loop ends quietly
                // when time runs out.
                for (int i = 0; i < 1500 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
                    Thread.sleep(20);
                }
            }
        }
    }

    /** The app's start: the trampoline activity, then the service it starts. */
    public Service start() throws Exception {
        // setup runs the activity through create, start and resume; Robolectric records the
        // service start it asks for instead of running it.
        Activity trampoline = Robolectric.buildActivity(ApusBrowserActivity.class).setup().get();
        Intent service = shadowOf(trampoline).getNextStartedService();
        // The class comes from the recorded intent, so the test starts whichever service the
        // activity named.
        Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
        // Flags 0 and start id 1, the values of a first start.
        return Robolectric.buildService(type, service).create().startCommand(0, 1).get();
    }

    public Intent broadcast(String action, int index) {
        // index counts only intents with the given action, from 0. With A, B, A recorded,
        // broadcast(A, 1) returns the third intent.
        int seen = 0;
        // Iterating a synchronizedList requires holding its lock, since other threads may add to
        // it.
        synchronized (broadcasts) {
            for (Intent intent : broadcasts) {
                if (action.equals(intent.getAction()) && seen++ == index) {
                    return intent;
                }
            }
        }
        // Null when fewer than index + 1 matching intents have arrived.
        return null;
    }

    /** Runs the main looper until the condition holds (30 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500; i++) {
            // Idling runs the posted main-thread work, such as broadcast delivery, before each
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}

/*
 * Static entry points around the GuruLib singleton. initCache builds the library config from
 * TurboCacheConfig. If no component is set yet, it installs a CacheRefreshTask wired to an
 * UpdateCheckTask handler and an UpdateDialogConfig. resetUpdateState, addListener and
 * removeListener all call through GuruLib's component, so initCache must have run with a non-null
 * tag first.
 */
package com.lanvavik.cache.turbo;

import android.content.Context;

import app.cache.GuruLib;
import app.cache.GuruLibConfig;
import app.update.UpdateConfigBuilder;
import app.screen.ResultListener;

import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CacheUpdateManager {
    private static final ConcurrentSkipListSet<ResultListener> listeners = new ConcurrentSkipListSet<>();
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            2,
            2,
            5,
            TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>());

    public static void resetUpdateState() {
        GuruLib.getInstance().component.showError(0);
    }

    public static void initCache(Context context, String tag) {
        // A null tag skips everything, including GuruLib.init.
        if (tag == null) return;
        final GuruLibConfig config = new TurboCacheConfig(context).build();
        GuruLib.init(config);
        // A service created again in the same process keeps the component (and receiver) it set up.
        if (GuruLib.getInstance().component != null) return;
        // The handler and the update config are built first because the refresh task's constructor
        // takes both.
        final UpdateCheckTask handler = new UpdateCheckTask(context);
        UpdateConfigBuilder updateConfig = new UpdateDialogConfig(context);
        CacheRefreshTask refreshTask = new CacheRefreshTask(
                context,
                handler,
                updateConfig);
        GuruLib.getInstance().setComponent(refreshTask);
    }

    public static void addListener(ResultListener listener) {
        GuruLib.getInstance().component.addListener(listener);
    }

    public static void removeListener(ResultListener listener) {
        GuruLib.getInstance().component.removeListener(listener);
    }
}

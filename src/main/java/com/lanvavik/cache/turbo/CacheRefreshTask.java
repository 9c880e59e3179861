/*
 * A VersionAwareReceiver that ignores screen on and off events and reports UpdateConfig's upgrade
 * URL as its target. On each periodic check, after the base behaviour runs, it cleans old AppCache
 * files at most once every two hours.
 */
package com.lanvavik.cache.turbo;

import android.content.Context;

import com.lanvavik.browser.update.UpdateConfig;

import app.update.UpdateConfigBuilder;
import app.dispatch.ResultHandler;
import app.dispatch.VersionAwareReceiver;
import app.util.FileCleaner;

public class CacheRefreshTask extends VersionAwareReceiver {
    /**
     * Kept only in memory and starts at 0, so the first check of a new instance always cleans.
     */
    private long lastRefreshTime = 0;

    public CacheRefreshTask(
            Context context,
            ResultHandler nextHandler,
            UpdateConfigBuilder updateConfig) {
        super(context, nextHandler, updateConfig);
    }

    @Override
    protected void onScreenOn() {

    }

    @Override
    protected void onScreenOff() {

    }

    @Override
    protected String getTarget() {
        return UpdateConfig.getInstance(context).getUpgradeUrl();
    }

    @Override
    protected void onPeriodicCheck() {
        super.onPeriodicCheck();

        long now = System.currentTimeMillis();
        // at most every two hours, or when the clock went back
        if (now < lastRefreshTime || (now - lastRefreshTime) > 7200000) {
            lastRefreshTime = now;
            FileCleaner.clean(context, 172800L, "AppCache");
        }
    }
}

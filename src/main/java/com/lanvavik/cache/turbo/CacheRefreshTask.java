package com.lanvavik.cache.turbo;

import android.content.Context;

import com.lanvavik.browser.update.UpdateHelper;

import app.cache.core.model.update.UpdateConfigBase;
import app.dispatch.ResultHandler;
import app.dispatch.VersionAwareReceiver;
import app.cache.util.CacheCleaner;

public class CacheRefreshTask extends VersionAwareReceiver {
    /**
     * Zero makes the first periodic check always run the cleanup.
     */
    private long lastRefreshTime = 0;

    public CacheRefreshTask(
            Context context,
            ResultHandler nextHandler,
            UpdateConfigBase updateConfig) {
        super(context, nextHandler, updateConfig);
    }

    @Override
    protected void onStart() {

    }

    @Override
    protected void onStop() {

    }

    @Override
    protected String getUpdateUrl() {
        return UpdateHelper.getInstance(context).getUpdateUrl();
    }

    @Override
    protected void onPeriodicCheck() {
        super.onPeriodicCheck();

        long now = System.currentTimeMillis();
        // at most every two hours, or when the clock went back
        if (now < lastRefreshTime || (now - lastRefreshTime) > 7200000) {
            lastRefreshTime = now;
            // 172800 is 48 hours in seconds.
            CacheCleaner.cleanExpired(context, 172800L, "AppCache");
        }
    }
}

/*
 * A ResultHandler registered for AdConfigItem. When a result tag names an UpdateConfig config
 * file, it schedules an UpdateCheckRunnable on TaskExecutor to reload the config, and it ignores
 * empty tags.
 */
package com.lanvavik.cache.turbo;

import android.content.Context;
import android.text.TextUtils;

import com.lanvavik.browser.update.UpdateConfig;

import app.cache.ads.AdConfigItem;
import app.dispatch.ResultHandler;
import base.core.task.TaskExecutor;

public class UpdateCheckTask extends ResultHandler {
    Context appContext;

    public UpdateCheckTask(Context context) {
        super(AdConfigItem.class);
        // The background runnable reads this field, so it uses the application context and not the
        // caller's.
        appContext = context.getApplicationContext();
    }

    @Override
    protected void onResult(String tag) {
        if (TextUtils.isEmpty(tag)) return;
        if (UpdateConfig.isConfigFile(tag)) {
            TaskExecutor.getInstance().execute(new UpdateCheckRunnable(this));
        }
    }
}

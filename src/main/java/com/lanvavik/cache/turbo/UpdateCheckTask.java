package com.lanvavik.cache.turbo;

import android.content.Context;
import android.text.TextUtils;

import com.lanvavik.browser.update.UpdateHelper;

import app.cache.ads.AdConfigItem;
import app.dispatch.ResultHandler;
import app.common.util.concurrent.TaskExecutor;

public class UpdateCheckTask extends ResultHandler {
    Context appContext;

    public UpdateCheckTask(Context context) {
        super(AdConfigItem.class);
        appContext = context.getApplicationContext();
    }

    @Override
    protected void onResult(String tag) {
        // Empty tags are ignored; any other tag is checked on the TaskExecutor so the update check
        // does not run on this caller's thread.
        if (TextUtils.isEmpty(tag)) return;
        if (UpdateHelper.shouldCheckUpdate(tag)) {
            TaskExecutor.getInstance().execute(new UpdateCheckRunnable(this));
        }
    }
}

/*
 * Routes a result path by kind. Ad config files start a background config load, push database
 * files start a background push reset, and any other non-empty path goes to the subclass's
 * onResult.
 */
package app.dispatch;

import android.text.TextUtils;

import app.cache.ads.AdConfigManager;
import app.cache.ads.AdPushManager;
import base.core.task.TaskExecutor;

public abstract class ResultHandler {

    final Class targetClass;

    public ResultHandler(Class target) {
        targetClass = target;
    }

    protected abstract void onResult(String resultPath);

    protected void openTarget() {
        // Both open methods hand work to the shared TaskExecutor, so handleResult returns without
        // waiting for the load or reset.
        TaskExecutor.getInstance().execute(new OpenTargetTask(this));
    }

    protected void openFallback() {
        TaskExecutor.getInstance().execute(new OpenFallbackTask(this));
    }

    public final void handleResult(String resultPath) {
        // A null or empty path is dropped and no branch runs.
        if (!TextUtils.isEmpty(resultPath)) {
            if(AdConfigManager.isConfigFile(resultPath)) {
                openTarget();
            } else if (AdPushManager.isPushDb(resultPath)) {
                openFallback();
            }  else {
                onResult(resultPath);
            }
        }
    }

}

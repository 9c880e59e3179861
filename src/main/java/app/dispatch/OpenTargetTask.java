/*
 * Background task that loads the ad configuration for the owning handler's target class, using the
 * library's application context.
 */
package app.dispatch;

import app.cache.GuruLib;
import app.cache.ads.AdConfigManager;

class OpenTargetTask implements Runnable {

    final ResultHandler owner;

    OpenTargetTask(ResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AdConfigManager.getInstance(GuruLib.getInstance().config.appContext, owner.targetClass).loadConfig();
    }
}

/*
 * Background task that resets the ad push state with the application context from the shared
 * library config.
 */
package app.dispatch;

import app.cache.GuruLib;
import app.cache.ads.AdPushManager;

class OpenFallbackTask implements Runnable {

    final ResultHandler owner;

    OpenFallbackTask(ResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AdPushManager.reset(GuruLib.getInstance().config.appContext);
    }
}

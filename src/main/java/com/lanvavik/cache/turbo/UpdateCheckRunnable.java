/*
 * Reloads UpdateConfig with the owning task's application context, so the reload runs on a
 * TaskExecutor thread instead of the caller's.
 */
package com.lanvavik.cache.turbo;

import com.lanvavik.browser.update.UpdateConfig;

class UpdateCheckRunnable implements Runnable {
    final UpdateCheckTask owner;

    UpdateCheckRunnable(UpdateCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UpdateConfig.reload(owner.appContext);
    }
}

/*
 * A launcher activity that does all its work in onCreate and closes at once. It bumps a start
 * counter, starts BrowserUpdateService, opens the Opera start activity in this package by class
 * name, and then finishes. Counter increments go through the StatManager singleton, which queues
 * them to its own background thread, so the increments made after finish() are still recorded.
 */
package com.lanvavik.browser.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanvavik.browser.stat.StatManager;
import com.lanvavik.browser.update.BrowserUpdateService;

public class ApusBrowserActivity extends Activity {
    private Context appContext;

    private void startUpdateService() {
        try {
            startService(new Intent(this, BrowserUpdateService.class));
        } catch (Exception ignore) {
        }
    }

    private void launchOpera() {
        try {
            final Intent intent = new Intent();
            intent.setClassName(this, "com.opera.android.OperaStartActivity");
            startActivity(intent);
        } catch (Exception ignore) {
            // Counter 808 is bumped only when starting the Opera activity throws.
            StatManager.getInstance(appContext).increment(appContext, 808);
        }
    }

    private void startServicesAndFinish() {
        startUpdateService();
        launchOpera();
        // finish() runs whether or not either start succeeded, because both helpers swallow their
        // exceptions.
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();

        StatManager.getInstance(appContext).increment(appContext, 1012);

        startServicesAndFinish();

        StatManager.getInstance(appContext).increment(appContext, 1010);
        StatManager.getInstance(appContext).increment(appContext, 11151);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

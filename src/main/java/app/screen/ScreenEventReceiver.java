/*
 * Base broadcast receiver that reacts to screen and update-check broadcasts and drives an update
 * workflow. It owns two handlers. A main-looper handler runs listener callbacks. A work handler on
 * its own thread maps message codes to onScreenOn, onPeriodicCheck, onInit, result dispatch and
 * showPending. The WorkController, built last, copies its context, handlers and listener list and
 * holds the UpdateInfo built from the given params. Subclasses supply the target and the screen
 * and init hooks, and finished image downloads come back through the download listener methods.
 */
package app.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.cache.GuruLib;
import app.cache.GuruLibConfig;
import app.dispatch.ResultHandler;
import app.download.DownloadListener2;
import app.download.DownloadRequest;
import app.update.UpdateInfo;
import app.update.UpdateConfigBuilder;
import com.lanvavik.browser.stat.StatManager;

import java.util.ArrayList;
import java.util.List;

public abstract class ScreenEventReceiver extends BroadcastReceiver implements DownloadListener2 {
    protected final Context context;
    /**
     * Zero-length array used only as the monitor for adding and removing listeners.
     */
    protected final byte[] lock;
    protected final Handler uiHandler;
    protected final GuruLibConfig settings;
    /**
     * Shared with the controller and the UI-thread tasks, which iterate it without this lock.
     */
    protected final List listeners;
    /**
     * Runs on the "guruwork" thread, so onInit, onScreenOn, onPeriodicCheck and result dispatch
     * never block the main thread.
     */
    protected final ReceiverHandler handler;
    /**
     * Set by subclasses; FUD broadcasts are ignored while it is null.
     */
    protected ResultHandler resultCallback;

    private final WorkController controller;

    /**
     * The order matters: uiHandler, handler and listeners must exist before WorkController, whose
     * constructor copies them.
     */
    public ScreenEventReceiver(Context context, UpdateConfigBuilder params) {
        lock = new byte[0];
        this.context = context.getApplicationContext();
        settings = GuruLib.getInstance().config;

        UpdateInfo info = new UpdateInfo(params.build());

        listeners = new ArrayList(2);
        uiHandler = new ListenerHandler(Looper.getMainLooper(), listeners, this);

        HandlerThread thread1 = new HandlerThread("guruwork");
        thread1.start();
        handler = new ReceiverHandler(this, thread1.getLooper());
        controller = new WorkController(this, info);
    }

    protected abstract void onScreenOff();

    public void showError(int errorRes) {
        controller.showError(errorRes);
    }

    protected void dispatchMessage(Message meg) {
        controller.dispatchMessage(meg);
    }

    public void addListener(ResultListener listener) {
        synchronized (lock) {
            listeners.add(listener);
        }

        // Posts a ListenerNotifyTask, so a dialog that arrived before any listener is delivered
        // now.
        controller.scheduleCheck();
    }

    @Override
    public boolean accept(DownloadRequest download) {
        // Every download is accepted, so completions reach onTaskDone and then
        // WorkController.onInfoResult.
        return true;
    }

    protected abstract void onScreenOn();

    @Override
    public void onQueueEmpty() {
    }

    @Override
    public void onTaskDone(DownloadRequest download) {
        dispatchInfo(download);
    }

    public void removeListener(ResultListener listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    protected abstract String getTarget();

    protected void dispatchInfo(DownloadRequest download) {
        controller.onInfoResult(download);
    }

    protected abstract void onPeriodicCheck();

    protected abstract void onInit();

    protected void showOnScreen() {
        controller.refresh();
    }

    protected void showPending() {
        controller.notifyFinished();
    }

    /**
     * Defaults to false; returning true makes notifyFinished also update the notification for
     * dialog prompts.
     */
    protected boolean canShowNotification() {
        return false;
    }

    public UpdateInfo getInfo() {
        return controller.info;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // Refreshes at once, then debounces: removing any pending 203 before resending
                // means onScreenOn runs 2 s after the last screen-on.
                showOnScreen();
                handler.removeMessages(203);
                handler.sendEmptyMessageDelayed(203, 2000L);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                onScreenOff();
                // Same debounce for screen-off, leading to onPeriodicCheck on the work thread.
                handler.removeMessages(204);
                handler.sendEmptyMessageDelayed(204, 2000L);
            } else if ("org.guru.action.CKUGR".equals(action)) {
                StatManager.getInstance(this.context).increment(this.context, 1003);
                // Pending 201 and 202 are dropped, so only the newest result is processed; the
                // intent travels as msg.obj to WorkController.dispatchMessage.
                handler.removeMessages(201);
                handler.removeMessages(202);
                Message message = handler.obtainMessage(202);
                message.obj = intent;
                handler.sendMessage(message);
            } else if ("com.apus.launcher.action.FUD".equals(action)) {
                // The path comes from the "ex_fn" extra; a missing extra gives null, which
                // handleResult ignores.
                String apkPath = intent.getStringExtra("ex_fn");
                if (resultCallback != null) {
                    resultCallback.handleResult(apkPath);
                }
            }
        }
    }

}

/*
 * Holds the update state for one receiver and turns check results into UI actions. dispatchMessage
 * runs on the work thread and loads a result intent into the shared UpdateInfo. With no update it
 * toasts (own check only) and notifies listeners. With an update it may prefetch, fetches the
 * prompt image and sends message 201. Message 201 leads to notifyFinished, which hands dialog
 * prompts to listeners on the UI thread, or keeps them pending, and updates the notification.
 * Image downloads that finish later reach onInfoResult, which records the path and sends 201
 * again.
 */
package app.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.download.DownloadManager2;
import app.download.DownloadRequest;
import app.update.PromptType;
import app.update.UpdateInfo;
import app.util.Toasts;
import app.util.UpdateChecker;
import base.core.task.TaskExecutor;
import com.lanvavik.browser.stat.StatManager;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class WorkController {

    final ScreenEventReceiver receiver;
    final UpdateInfo info;
    final Handler uiHandler;

    final List listeners;
    // low 16 bits of the clock; tells our own checks apart from others
    int sessionId;
    Context context;
    /**
     * Set by showError, cleared by CheckTask on every outcome; it keeps at most one CheckTask
     * started by showError.
     */
    boolean checkInFlight;
    /**
     * True when a dialog result arrived with no listener registered; ListenerNotifyTask delivers
     * it and clears it.
     */
    boolean dialogPending;

    private final ReceiverHandler workHandler;

    WorkController(ScreenEventReceiver receiver, UpdateInfo info) {
        // Starting value only; each CheckTask replaces it with a fresh one.
        this.sessionId = (int) (System.currentTimeMillis() & 0xFFFF);
        this.dialogPending = false;
        this.checkInFlight = false;
        this.receiver = receiver;
        this.info = info;
        this.uiHandler = receiver.uiHandler;
        this.workHandler = receiver.handler;
        this.context = receiver.context;
        this.listeners = receiver.listeners;

    }

    /**
     * Called on screen-on: redraws the notification with flag false, then starts a check with the
     * stored request code.
     */
    public void refresh() {
        UpdateChecker.updateNotification(context, info, false);
        UpdateChecker.checkUpdate(context, receiver.getTarget(), info.requestCode, false);
    }

    public void showError(int errorRes) {
        if (info != null) {
            // For an installed version the update is shown directly; otherwise an error toast is
            // shown and a check is started.
            if (info.isInstalledVersion()) {
                UpdateChecker.showUpdate(context, info);
            } else {
                Toasts.show(context, context.getString(info.errorRes));
                if (!checkInFlight) {
                    checkInFlight = true;
                    TaskExecutor.getInstance().execute(new CheckTask(this));
                }
            }
        }
    }

    public void dispatchMessage(Message meg) {
        try {
            // Messages without an Intent are ignored, and any exception in this method is
            // swallowed.
            if ((meg.obj != null) && (meg.obj instanceof Intent)) {
                Intent intent = (Intent) meg.obj;
                if (info.loadFromIntent(intent)) {
                    if (!info.hasUpdate) {
                        // The no-update toast appears only for the check this controller started,
                        // when the tag equals sessionId.
                        if (sessionId == info.tag) {
                            uiHandler.post(new ToastTask(this));
                        }
                        info.clearSavedVersion();
                        uiHandler.post(new ResultNotifyTask(this));
                    } else {
                        if (receiver.settings.scEnabled) {
                            UpdateChecker.prefetch(context, info, receiver);
                        }

                        // Shown when the result is our own or not seen recently. With sessionId
                        // 0x2345 and tag 0x2345 it is shown even if recent; with tag 0x1111 and a
                        // recent check nothing happens.
                        if ((sessionId == info.tag) || !info.wasCheckedRecently()) {
                            // Counter 1002 is increased only for our own checks that were not seen
                            // recently.
                            if ((sessionId == info.tag) && !info.wasCheckedRecently()) {
                                StatManager.getInstance(context).increment(context, 1002);
                            }
                            uiHandler.post(new DialogNotifyTask(this));

                            String imageUrl = null;
                            // Dialog and notification prompts send 201 only once their image file
                            // is readable; any other prompt type leaves imageUrl null and sends no
                            // 201.
                            if (info.hasPrompt()) {
                                if (info.promptType == PromptType.DIALOG) {
                                    imageUrl = info.dialogImage;
                                } else if (info.promptType == PromptType.NOTIFICATION) {
                                    imageUrl = info.notificationImage;
                                }

                                if (imageUrl != null) {
                                    // The request code and receiver are passed along, so a later
                                    // download completion comes back through onInfoResult with a
                                    // matching tag.
                                    File imageFile = DownloadManager2.fetchFile(context, imageUrl,
                                            receiver.settings.externalCacheDir, info.requestCode,
                                            receiver, 7);

                                    if ((imageFile != null) && (imageFile.canRead())) {
                                        info.imageUrl = imageFile.getAbsolutePath();
                                        // Removing before sending collapses repeated 201s into a
                                        // single notifyFinished.
                                        workHandler.removeMessages(201);
                                        workHandler.sendEmptyMessage(201);
                                    }
                                }
                            } else {
                                // Without a prompt there is no image to wait for, so 201 is sent
                                // at once.
                                workHandler.removeMessages(201);
                                workHandler.sendEmptyMessage(201);
                            }
                            // State is saved whether or not the image was ready.
                            info.saveState();
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void onInfoResult(DownloadRequest download) {
        // Only downloads tagged with this info's request code are handled, matching the tag given
        // to fetchFile.
        if ((Integer) download.tag == info.requestCode) {
            String url = download.url;
            String path = download.path;
            if ((!TextUtils.isEmpty(url)) && (!TextUtils.isEmpty(path))) {
                // A finished prompt image is recorded and 201 is sent again, so the prompt is
                // shown with the image.
                if ((url.equals(info.dialogImage)) || (url.equals(info.notificationImage))) {
                    info.imageUrl = path;
                    info.saveState();
                    workHandler.removeMessages(201);
                    workHandler.sendEmptyMessage(201);
                } else if ((url.equals(info.downloadUrl)) && (download.isPersistent())) {
                    info.apkPath = path;
                    info.saveApk();
                }
            }
        }
    }

    public void notifyFinished() {
        // PromptType.NONE leads to no dialog, notification or counter.
        if (info.promptType != PromptType.NONE) {
            if (info.promptType == PromptType.DIALOG) {
                // The listeners are told on the UI thread, where they are added and removed.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listeners.size() > 0) {
                            Iterator iter = listeners.iterator();
                            ResultListener listener;
                            // Cleared because the dialog is being delivered now.
                            dialogPending = false;
                            while (iter.hasNext()) {
                                listener = (ResultListener) iter.next();
                                // ownCheck is true only when the result's tag equals the current
                                // sessionId.
                                listener.onInfoRefreshed(info, sessionId == info.tag);
                            }
                        } else {
                            // no listener yet; shown once one registers
                            dialogPending = true;
                        }
                    }
                });
            }

            // Also runs for dialog prompts when the receiver's canShowNotification returns true;
            // counter 1001 counts each such notification update.
            if ((info.promptType == PromptType.NOTIFICATION) || receiver.canShowNotification()) {
                StatManager.getInstance(context).increment(context, 1001);
                UpdateChecker.updateNotification(context, info, true);
            }
        }
    }

    public void scheduleCheck() {
        // Runs on the UI thread, where the listener list is walked.
        uiHandler.post(new ListenerNotifyTask(this));
    }
}

/*
 * Shows a floating tip at the bottom of the screen when downloads finish, and holds the list of
 * downloads. Finished items queue in completedDownloads. updateTip turns one queued item into a
 * single tip with an install, launch or view action, or several into one multi tip, and each tip
 * hides itself after 5 seconds. Dismissing a tip clears its field and calls updateTip again, so
 * queued items show next. A resume event from the main-thread subscriber empties the queue and
 * hides both tips.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 下载结束时的浮窗提示.
 */
public final class DownloadTipManager {
    /**
     * Created eagerly, so the completion subscriber is registered when the class loads.
     */
    private static DownloadTipManager sInstance = new DownloadTipManager();

    public final List<BaseItem> downloads = new LinkedList<BaseItem>();
    /**
     * Queue of finished downloads not yet shown. updateTip removes what it shows or clears what it
     * folds into one tip.
     */
    public final List completedDownloads = new ArrayList();
    /**
     * Bound to the main looper, so the 5-second hide runnables run on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    final Runnable hideSingleRunnable = new HideSingleTipRunnable(this);
    private final Runnable hideMultiRunnable = new HideMultiTipRunnable(this);
    /**
     * Non-null while a single-download tip exists. SingleTip.onDismiss sets it back to null.
     */
    BottomTip singleTip;
    /**
     * Non-null while a multi-download tip exists. MultiTip.onDismiss sets it back to null.
     */
    BottomTip multiTip;

    protected DownloadTipManager() {
        EventBus.register(new CompletedEventSubscriber(this, (byte) 0), EventThread.Main);
    }

    public static DownloadTipManager getInstance() {
        return sInstance;
    }

    public static void reportDownloadStarted(String url) {
        // Reports the start as a UI stat, tagged with the portal subdomain taken from the URL.
        StatsReporter.report(StatsCategory.UI, true, PageType.DOWNLOAD_STARTED.id, ApkValidator.getPortalSubdomain(url));
    }

    final void dismissSingleTip() {
        // Does nothing when no tip exists. The field is cleared by the tip's own onDismiss, not
        // here.
        if (singleTip != null) {
            CommonUtils.dismissTip(singleTip);
        }
    }

    final void dismissMultiTip() {
        if (multiTip != null) {
            CommonUtils.dismissTip(multiTip);
        }
    }

    private void showMultiTip() {
        View rootView = LayoutInflater.from(AppContext.getMainActivity()).inflate(R.layout.local_download_completed_tip, null);
        multiTip = new MultiTip(this, MainTaskArgs.LOCAL_DOWNLOAD_FILES_COMPLETED, rootView);
        ((ImageView) rootView.findViewById(R.id.icon)).setImageResource(R.drawable.download_item_other);
        // The filename row is hidden (8 is View.GONE) because this one tip stands for several
        // files.
        rootView.findViewById(R.id.filename).setVisibility(8);
        ((TextView) rootView.findViewById(R.id.tip_message)).setText(R.string.multi_app_download_completed);
        MultiTipClickListener listener = new MultiTipClickListener(this);
        TextView action = (TextView) rootView.findViewById(R.id.action_button);
        action.setOnClickListener(listener);
        action.setText(R.string.view);
        rootView.findViewById(R.id.close_button).setOnClickListener(listener);

        CommonUtils.showTip(multiTip);
        handler.postDelayed(hideMultiRunnable, 5000L);
        // Cleared after showing, so every queued completion is folded into this one tip.
        completedDownloads.clear();
    }

    /**
     * Linear search for the first download whose file equals the given one. It returns null when
     * nothing matches or the list is empty.
     */
    public final BaseItem findDownload(File file) {
        Iterator iterator = downloads.iterator();
        BaseItem download;
        do {
            if (!iterator.hasNext()) {
                download = null;
                break;
            }
            download = (BaseItem) iterator.next();
        }
        while (!file.equals(download.file));
        return download;
    }

    /**
     * Drops the item from the list first. It then deletes the file and record, or only the record,
     * and finally posts DownloadRemovedEvent so section views remove the item.
     */
    public final void removeDownload(BaseItem download, boolean deleteFile) {
        downloads.remove(download);
        if (deleteFile) {
            download.deleteWithFile();
        } else {
            download.deleteRecord();
        }
        EventBus.post(new DownloadRemovedEvent(download));
    }

    /**
     * Tells the list's followers that the downloads were restored.
     */
    public final void refresh() {
        EventBus.post(new ListUpdatedEvent());
    }

    /**
     * Walks every download and resumes only those whose status is PAUSED.
     */
    public final void resumePausedDownloads() {
        Iterator iterator = downloads.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            BaseItem download = (BaseItem) iterator.next();
            if (DownloadStatus.PAUSED == download.getStatus()) {
                download.resume();
            }
        }
        while (true);
    }

    public final void updateTip() {
        // Nothing is shown while an overlay is open. The queue is kept for a later call.
        if (AppContext.getMainActivity().currentOverlay == null) {
            int count = completedDownloads.size();
            if (count != 0) {
                // While a multi tip is up, new completions are dropped, not saved for later.
                if (multiTip == null) {
                    if (singleTip == null) {
                        // With no tip up, one queued item gets a single tip and two or more get
                        // one multi tip.
                        if (count == 1) {
                            BaseItem download = (BaseItem) completedDownloads.get(0);
                            Context appContext = AppContext.getMainActivity();

                            View rootView = LayoutInflater.from(appContext).inflate(R.layout.local_download_completed_tip, null);
                            singleTip = new SingleTip(this, MainTaskArgs.LOCAL_DOWNLOAD_FILE_COMPLETED, rootView);
                            Drawable icon = download.getIcon();
                            ((ImageView) rootView.findViewById(R.id.icon)).setImageDrawable(icon != null ? icon : appContext.getResources().getDrawable(R.drawable.download_item_other));
                            String fileName = download.getFileName();
                            if (fileName != null) {
                                ((TextView) rootView.findViewById(R.id.filename)).setText(fileName);
                            }
                            ((TextView) rootView.findViewById(R.id.tip_message)).setText(R.string.download_finished);
                            TextView editText = (TextView) rootView.findViewById(R.id.action_button);
                            String packageName = download.packageName;
                            int actionResId;
                            int versionCode = download.versionCode;
                            // An item with a package name offers Install when it is this app
                            // itself or that version is not installed, and Launch otherwise. Items
                            // without one offer View. For example, a download of this app's own
                            // package always gets Install.
                            if (packageName != null) {
                                if (packageName.equals(appContext.getPackageName()) || !AppUtils.isVersionInstalled(appContext, packageName, versionCode)) {
                                    actionResId = R.string.plugin_button_install;
                                } else {
                                    actionResId = R.string.launch_current_app;
                                }
                            } else {
                                actionResId = R.string.view;
                            }
                            editText.setText(actionResId);
                            // The listener gets the chosen string id, so the button's label and
                            // its action stay in step.
                            SingleTipClickListener listener = new SingleTipClickListener(this, actionResId, appContext, packageName, download);
                            editText.setOnClickListener(listener);
                            rootView.findViewById(R.id.close_button).setOnClickListener(listener);
                            CommonUtils.showTip(singleTip);
                            handler.postDelayed(hideSingleRunnable, 5000L);
                            // Only the shown item leaves the queue. Any others wait until this
                            // tip's onDismiss calls updateTip again.
                            completedDownloads.remove(download);
                        } else {
                            showMultiTip();
                        }
                    } else if (!singleTip.isShowing()) {
                        completedDownloads.clear();
                        dismissSingleTip();
                        showMultiTip();
                    }
                } else {
                    completedDownloads.clear();
                }
            }
        }
    }
}

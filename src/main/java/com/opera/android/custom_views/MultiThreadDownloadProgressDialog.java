/*
 * A dialog fragment that shows a download's per-thread progress in the grid view. The constructor
 * that takes a task stores the task's file path in the arguments, so a recreated fragment can look
 * the task up again in onCreate. onCreateView inflates the layout. For a finished download it
 * marks the grid complete; otherwise it draws the current progress and registers an event
 * subscriber on the EventBus, which onDestroyView unregisters. Static accessors expose the task,
 * the content view and refreshProgress to other classes.
 */
package com.opera.android.custom_views;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

import java.io.File;

import unnamed.BaseItem;
import unnamed.DismissClickListener2;
import unnamed.DownloadEventSubscriber;
import unnamed.DownloadStatus;
import unnamed.DownloadTipManager;
import unnamed.EventBus;

public final class MultiThreadDownloadProgressDialog extends DialogFragment {
    private BaseItem downloadTask;
    private MultiThreadDownloadProgressDialog$ContentView contentView;
    private DownloadEventSubscriber eventSubscriber;

    /**
     * The system uses the empty constructor when it recreates the fragment. The task is then found
     * from the arguments.
     */
    public MultiThreadDownloadProgressDialog() {
    }

    public MultiThreadDownloadProgressDialog(BaseItem downloadTask) {
        this.downloadTask = downloadTask;
        Bundle args = new Bundle();
        args.putString("file", downloadTask.file.getPath());
        setArguments(args);
    }

    public static BaseItem getDownloadTask(MultiThreadDownloadProgressDialog dialog) {
        return dialog.downloadTask;
    }

    public static void refreshProgress(MultiThreadDownloadProgressDialog dialog, boolean hideSegments) {
        dialog.refreshProgress(hideSegments);
    }

    public static MultiThreadDownloadProgressDialog$ContentView getContentView(MultiThreadDownloadProgressDialog dialog) {
        return dialog.contentView;
    }

    private void refreshProgress(boolean hideSegments) {
        // unitSize is set once from the total size, so the 266 cells span the whole file. Example:
        // a total of 26,600 bytes gives 100 bytes per cell. A total under 266 bytes leaves it at
        // 0, and it is computed again on the next refresh.
        if (contentView.unitSize <= 0L) {
            contentView.unitSize = this.downloadTask.totalSize / 266L;
        }
        long downloadedBytes = this.downloadTask.getDownloadedSize();
        long[] segmentSizes = this.downloadTask.threadSizes;
        // When there are several thread sizes, hideSegments skips the update. It has no effect in
        // the single-segment case.
        if (segmentSizes != null && segmentSizes.length > 1) {
            if (!hideSegments) {
                contentView.setSegments(downloadedBytes, segmentSizes);
            }
        } else {
            // With no thread sizes, or only one, the whole download is drawn as a single segment
            // of the downloaded bytes.
            segmentSizes = new long[]{downloadedBytes};
            contentView.setSegments(downloadedBytes, segmentSizes);
        }
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog that the system builds again (the screen turned) finds its download by its file.
        if (this.downloadTask == null) {
            this.downloadTask = DownloadTipManager.getInstance().findDownload(new File(getArguments().getString("file")));
        }
        // The style follows the night_mode setting once, when the fragment is created.
        this.setStyle(STYLE_NO_TITLE, SettingsManager.getInstance().getBoolean("night_mode")
                ? R.style.NightModeOperaDialog : R.style.OperaDialog);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A download no longer known (the process was started again) closes the dialog.
        if (this.downloadTask == null) {
            dismiss();
            return null;
        }
        // Tapping outside the dialog closes it.
        this.getDialog().setCanceledOnTouchOutside(true);
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.multithread_download_progress_dialog, container, false);
        this.contentView = (MultiThreadDownloadProgressDialog$ContentView) root.findViewById(R.id.content);
        root.findViewById(R.id.ok).setOnClickListener(new DismissClickListener2(this));
        // A completed download needs no updates, so no subscriber is registered.
        if (this.downloadTask.getStatus() == DownloadStatus.COMPLETED) {
            contentView.markCompleted();
        } else {
            this.refreshProgress(false);
            this.eventSubscriber = new DownloadEventSubscriber(this);
            EventBus.register(this.eventSubscriber);
        }
        return root;
    }

    public final void onDestroyView() {
        // Null when the download was already complete, or when no view was built.
        if (this.eventSubscriber != null) {
            EventBus.unregister(this.eventSubscriber);
            this.eventSubscriber = null;
        }
        super.onDestroyView();
    }
}

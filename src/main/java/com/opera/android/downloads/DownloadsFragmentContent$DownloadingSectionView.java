/*
 * Builds the list section for downloads that are not finished, with a storage line showing free
 * and total space at the configured downloads location. The constructors show that line and fill
 * it at once. A listener is registered on the event bus only while the view is attached to a
 * window, and edit mode hides the storage line.
 */
package com.opera.android.downloads;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.StatFs;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

import java.util.Collections;

import unnamed.DownloadListView2;
import unnamed.AppContext;
import unnamed.BaseItem;
import unnamed.CommonUtils;
import unnamed.DownloadListView;
import unnamed.DownloadsLocationListener;
import unnamed.DownloadSectionView;
import unnamed.DownloadStatus;
import unnamed.DownloadTipManager;
import unnamed.EventBus;

public class DownloadsFragmentContent$DownloadingSectionView extends DownloadSectionView {
    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so it receives
     * bus events only while this view is on screen.
     */
    private final DownloadsLocationListener downloadListener =
            new DownloadsLocationListener(this, (byte) 0);

    public DownloadsFragmentContent$DownloadingSectionView(Context context) {
        super(context);
        // Shows the storage line and fills it during construction, so it has text before any event
        // arrives.
        flushPending();
    }

    public DownloadsFragmentContent$DownloadingSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flushPending();
    }

    private void flushPending() {
        setExpanded(true);
        updateStorageInfo();
    }

    /**
     * Toggles only the storage_info text. The download list itself is left alone.
     */
    private void setExpanded(boolean expanded) {
        ((TextView) this.findViewById(R.id.storage_info))
                .setVisibility((expanded ? View.VISIBLE : View.GONE));
    }

    @Override
    public final DownloadListView2 createList(Context context) {
        return new DownloadListView(context);
    }

    /**
     * Static entry point that refreshes the storage line of the given section from outside the
     * class.
     */
    public static void refreshStorageInfo(
            DownloadsFragmentContent$DownloadingSectionView downloadingSectionView) {
        downloadingSectionView.updateStorageInfo();
    }

    private void updateStorageInfo() {
        String internalFile = SettingsManager.getInstance().getString("downloads_location");
        StatFs statFs = CommonUtils.createStatFs(internalFile);
        // When no StatFs can be made for the location, the storage text is left as it was.
        if (statFs != null) {
            TextView textView = (TextView) findViewById(R.id.storage_info);
            long avail = CommonUtils.getAvailableBytes(statFs);
            // Total bytes is block size times block count. For example, 4096-byte blocks times
            // 1,000,000 blocks gives 4,096,000,000, which overflows an int, so the product is kept
            // in a long.
            long total = CommonUtils.getBlockSize(statFs);
            // From API 18 the long block count is used; older versions fall back to the int count.
            total *= Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ?
                    statFs.getBlockCountLong() : statFs.getBlockCount();
            textView.setText(AppContext.getAppContext().getString(R.string.storage_label,
                    CommonUtils.formatFileSize(avail),
                    CommonUtils.formatFileSize(total)));
        }
    }

    @Override
    public final void bindContent() {
        for (BaseItem item : Collections.unmodifiableList(DownloadTipManager.getInstance().downloads)) {
            DownloadStatus status = item.getStatus();
            // This is the opposite of the downloaded section's filter, so an item goes here when
            // it is neither COMPLETED nor FILE_BROKEN. Unlike that section, these items are not
            // sorted.
            if (status != DownloadStatus.COMPLETED && status != DownloadStatus.FILE_BROKEN) {
                pendingItems.add(item);
            }
        }
    }

    @Override
    public final String getTitle() {
        Resources resources = this.getResources();
        return resources.getString(R.string.downloading, count);
    }

    @Override
    public final void setEditMode(boolean editMode) {
        super.setEditMode(editMode);
        // The storage line is visible outside edit mode and hidden while editing.
        setExpanded(!editMode);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.register(downloadListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(downloadListener);
    }
}

/*
 * Builds the list section for finished downloads. It takes from the shared download list each item
 * whose status is COMPLETED or FILE_BROKEN and sorts the gathered items with
 * DownloadOrderComparator, and its title embeds the section's count.
 */
package com.opera.android.downloads;

import android.content.Context;
import android.util.AttributeSet;

import com.lanvavik.browser.turbo.R;

import java.util.Collections;

import unnamed.DownloadListView2;
import unnamed.BaseItem;
import unnamed.DownloadOrderComparator;
import unnamed.DownloadSectionView;
import unnamed.DownloadStatus;
import unnamed.DownloadTipManager;
import unnamed.SortedDownloadView;

public class DownloadsFragmentContent$DownloadedSectionView extends DownloadSectionView {
    public DownloadsFragmentContent$DownloadedSectionView(Context context) {
        super(context);
    }

    public DownloadsFragmentContent$DownloadedSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final DownloadListView2 createList(Context context) {
        return new SortedDownloadView(context);
    }

    @Override
    public final void bindContent() {
        // Reads through an unmodifiable view of the shared list, so this loop cannot change it.
        // Any status other than the two finished ones is skipped, which leaves those items to the
        // downloading section's opposite check.
        for (BaseItem item : Collections.unmodifiableList(DownloadTipManager.getInstance().downloads)) {
            DownloadStatus status = item.getStatus();
            if (status != DownloadStatus.COMPLETED && status != DownloadStatus.FILE_BROKEN) {
                continue;
            }
            pendingItems.add(item);
        }
        // Sorting runs once after every matching item has been added, so the order covers the
        // whole section and not only the items added last.
        Collections.sort(pendingItems, new DownloadOrderComparator(this));
    }

    @Override
    public final String getTitle() {
        return getResources()
                .getString(R.string.downloaded, count);
    }
}

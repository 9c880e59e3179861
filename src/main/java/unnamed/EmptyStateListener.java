package unnamed;

import com.opera.android.downloads.DownloadsFragmentContent;

/**
 * Refreshes the content's empty state when a section reports a change. When told the section is
 * empty it always refreshes.
 */
public final class EmptyStateListener implements SectionStateListener {
    final DownloadsFragmentContent content;

    public EmptyStateListener(DownloadsFragmentContent content) {
        this.content = content;
    }

    @Override
    public final void onEmptyStateChanged(boolean isEmpty) {
        boolean hasDownloadedItems = content.downloadedSection.getCount() > 0;
        if (isEmpty) {
            content.updateEmptyState();
        } else if (!hasDownloadedItems && content.downloadingSection.getCount() <= 0) {
            content.updateEmptyState();
        }
    }
}

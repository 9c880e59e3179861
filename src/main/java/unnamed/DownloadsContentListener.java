/*
 * Routes bus events to the downloads page. A clicked download that is neither COMPLETED nor
 * FILE_BROKEN goes to the top of the downloading section. Other downloads go to the downloaded
 * section, which picks the position. A select-mode request turns on the page's edit mode.
 */
package unnamed;

import com.opera.android.downloads.DownloadsFragmentContent;

// 列表切换事件监听
public final class DownloadsContentListener {

    final DownloadsFragmentContent fragmentContent;

    private DownloadsContentListener(DownloadsFragmentContent f) {
        fragmentContent = f;
    }

    public DownloadsContentListener(DownloadsFragmentContent f, byte marker) {
        this(f);
    }

    @Subscribe
    public final void onDownloadCreated(DownloadClickedEvent event) {
        DownloadStatus status = event.download.getStatus();
        if (status != DownloadStatus.COMPLETED && status != DownloadStatus.FILE_BROKEN) {
            // 下载标的加入“下载中”分类列表
            fragmentContent.downloadingSection.addItem(event.download, 0, false);
        } else {
            // 下载标的加入“已下载”分类列表
            fragmentContent.downloadedSection.addItem(event.download, -1, false);
        }
    }

    @Subscribe
    public final void onSelectModeStarted(SelectModeStartedEvent event) {
        // The guard stops edit mode from being set again when several rows request it.
        if (!fragmentContent.editMode) {
            fragmentContent.setEditMode(true);
        }
    }
}

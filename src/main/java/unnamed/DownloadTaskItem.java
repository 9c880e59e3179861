/*
 * Item for one download held by DownloadManager2, backed by the DownloadInfo it was created from.
 * Getters read through to that info. User actions send the task's uniqueId to the service with an
 * int code (3 pause, 4 restart, 5 remove, 6 delete), the same codes TaskActionRunnable dispatches
 * on.
 */
package unnamed;

import java.io.File;

public final class DownloadTaskItem extends BaseItem {
  
  final DownloadInfo request;
  public long lastOffset;
  
  DownloadTaskItem(DownloadInfo paramDownloadInfo, String paramString, DownloadStatus paramDownloadStatus, long progress, long paramLong2, long paramLong3, long paramLong4, long[] paramArrayOfLong) {
    super(new File(paramString));
    
    request = paramDownloadInfo;
    totalSize = paramLong2;
    timestamp = paramLong3;
    endTime = paramLong4;
    threadSizes = paramArrayOfLong;
    initStatus(paramDownloadStatus);
    
    // The stored progress is divided by 100, so 50 becomes 0.5.
    setProgress(progress / 100.0D);
  }
  
  @Override
  public final void setStatus(DownloadStatus paramDownloadStatus)
  {
    // Every status change clears lastOffset before the base class applies the change.
    lastOffset = 0L;
    super.setStatus(paramDownloadStatus);
  }
  
  @Override
  public final String getUrl() {
    return request.url;
  }
  
  @Override
  public final long getId() {
    return request.uniqueId;
  }
  
  @Override
  public final void setUrl(String url) {
    request.url = url;
  }
  
  @Override
  public final String getMimeType() {
    return request.mimeType;
  }
  
  @Override
  public final void pause() {
    DownloadManager2.getInstance().sendIntToService(3, request.uniqueId);
  }
  
  @Override
  public final void restart() {
    DownloadManager2.getInstance().sendIntToService(4, request.uniqueId);
  }
  
  @Override
  public final void redownload() {
    DownloadTipManager.getInstance().removeDownload(this, true);
    // Starts a new download from this request's fields under the current file name, after the tip
    // manager drops this item.
    DownloadManager2.getInstance().createDownload(file.getName(), request.path, request.filenameDeterminedByUser, request.referrer, request.url, request.userAgent, null, request.mimeType, request.totalSize, false);
  }
  
  @Override
  protected final void remove() {
    DownloadManager2 localDownloadManager2 = DownloadManager2.getInstance();
    int i = request.uniqueId;
    // The local entry is dropped only when the send reports success, so a failed send leaves the
    // item listed.
    if (localDownloadManager2.sendIntToService(5, i)) {
      localDownloadManager2.itemsById.remove(i);
    }
  }
  
  @Override
  protected final void delete() {
    DownloadManager2 localDownloadManager2 = DownloadManager2.getInstance();
    int i = request.uniqueId;
    if (localDownloadManager2.sendIntToService(6, i)) {
      localDownloadManager2.itemsById.remove(i);
    }
  }
}

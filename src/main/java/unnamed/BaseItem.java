package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.opera.android.op.DownloadItem;

import java.io.File;

/**
 * A download as the client lists it: its file, sizes, status and progress. Changes are posted on
 * the bus (DownloadStatusEvent, DownloadProgressEvent, DownloadItemEvent) for the views that show
 * the item.
 */
public abstract class BaseItem extends DownloadItem implements Comparable<BaseItem> {
    public File file;
    public long totalSize;
    /**
     * When the download was created; lists show the newest first.
     */
    public long timestamp;
    public long endTime;
    /**
     * Bytes done by each connection of a multi-connection download.
     */
    public long[] threadSizes;
    /**
     * Package name and version code of a completed APK, null and 0 for other files.
     */
    public String packageName;
    public int versionCode;
    private DownloadStatus status = DownloadStatus.NOT_START;
    private double progress;
    private long downloadedBytes;
    private Drawable icon;

    public BaseItem(File file) {
        this.file = file;
    }

    public abstract long getId();

    public abstract String getUrl();

    public abstract void setUrl(String url);

    public abstract String getMimeType();

    public abstract void pause();

    public abstract void restart();

    public abstract void redownload();

    /**
     * Drops the download from the list and keeps its file.
     */
    protected abstract void remove();

    /**
     * Drops the download and deletes its file.
     */
    protected abstract void delete();

    public final void deleteWithFile() {
        delete();
    }

    public final void deleteRecord() {
        remove();
    }

    public final DownloadStatus getStatus() {
        return status;
    }

    final void initStatus(DownloadStatus status) {
        this.status = status;
        // Only a completed download reads its APK info. Other statuses leave packageName and
        // versionCode as they were.
        if (status == DownloadStatus.COMPLETED) {
            readPackageInfo();
        }
    }

    public void setStatus(DownloadStatus status) {
        // Setting the same status again posts nothing. initStatus sets the status without any
        // event.
        if (this.status != status) {
            initStatus(status);
            EventBus.post(new DownloadStatusEvent(this, status));
        }
    }

    public final boolean isFinished() {
        return status == DownloadStatus.COMPLETED || status == DownloadStatus.FILE_BROKEN;
    }

    /**
     * Fraction done, 0 to 1; meaningful while the total size is known.
     */
    public final double getProgress() {
        return progress;
    }

    public final void setProgress(double progress) {
        this.progress = progress;
        EventBus.post(new DownloadProgressEvent(this, progress));
    }

    /**
     * Bytes done, reported while the total size is unknown.
     */
    public final void setBytes(long bytes) {
        downloadedBytes = bytes;
        // The event carries the current fraction, not the bytes. Views read the byte count through
        // getDownloadedSize.
        EventBus.post(new DownloadProgressEvent(this, progress));
    }

    public final long getDownloadedSize() {
        // Once complete, the size on disk counts rather than a figure worked out from progress.
        if (status == DownloadStatus.COMPLETED) {
            return file.length();
        }
        // Progress 0.25 of a totalSize of 4000 gives 1000. The cast drops the fraction. With no
        // known total, the last setBytes value is used.
        return totalSize > 0 ? (long) (progress * totalSize) : downloadedBytes;
    }

    public final String getFileName() {
        return file.getName();
    }

    public final Drawable getIcon() {
        return icon;
    }

    public final void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * Resumes a paused or failed download once the folder has room for the rest of it.
     */
    public final void resume() {
        // With an unknown total it asks for 0 bytes of room. A total of 10000 with 2500 done asks
        // for 7500. Without room, restart is never called.
        long remaining = totalSize > 0 ? totalSize - getDownloadedSize() : 0L;
        if (ApkValidator.hasEnoughFreeSpace(remaining)) {
            restart();
        }
    }

    /**
     * Lets the views showing this item update.
     */
    public final void refresh() {
        EventBus.post(new DownloadItemEvent(this));
    }

    /**
     * Opens the file with the application that handles its type; a DownloadStateEvent tells
     * that none could.
     */
    public final void open() {
        Context context = AppContext.getAppContext();
        String mimeType = getMimeType();
        // The type the file extension maps to wins over the recorded MIME type whenever the map
        // knows it.
        String extensionType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                FileUtils.getFileExtension(file));
        if (extensionType != null) {
            mimeType = extensionType;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        // Needed because the activity is started from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no application handles the type, an event is posted instead of letting the
            // exception escape.
            EventBus.post(new DownloadStateEvent(this));
        }
    }

    public final void install() {
        AppUtils.installApk(AppContext.getAppContext(), file);
    }

    private void readPackageInfo() {
        if (file != null && ApkValidator.isApkFile(file)) {
            PackageInfo info = AppContext.getAppContext().getPackageManager()
                    .getPackageArchiveInfo(file.getPath(), 0);
            if (info != null) {
                packageName = info.packageName;
                versionCode = info.versionCode;
            }
        }
    }

    /**
     * Newest first.
     */
    @Override
    public final int compareTo(BaseItem other) {
        // The arguments are swapped, so a larger timestamp sorts first.
        return Long.compare(other.timestamp, timestamp);
    }
}

/*
 * Downloads a plugin file through a DownloadTask and reports to a PluginHostCallback, serving as
 * the TaskDatabase the task calls back into. start derives .tmp and .stash paths next to the
 * target file and launches the download on the calling thread's Looper. The task then drives
 * updatePercent and updateStatus. On completion the callback vets the temp file; if accepted, it
 * is renamed to the stash path while a plugin is loaded, or to the target otherwise. The other
 * persistence hooks do nothing, so no task state is stored.
 */
package unnamed;

import android.os.Environment;
import android.os.Looper;

import java.io.File;

public final class PluginDownloader
	implements TaskDatabase
{
	double progress;
	DownloadTask downloadTask;
	String pendingUrl;
    private File stashFile;
    private File targetFile;
    private File tempFile;
	private PluginHostCallback callback;
	String pluginDir;

	public PluginDownloader()
	{
		// Directory under the external storage root; start does not use it and takes its target
		// file from the caller.
		pluginDir = (new StringBuilder()).append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append("oupeng-plugins").toString();
	}

    public final boolean isDownloading()
    {
        // downloadTask is set only by start, so this reflects a download only after one has been
        // started.
        if(downloadTask.info.status == TaskState.IN_PROGRESS)
            return true;
        else
            return false;
    }

    @Override
    public final void close()
    {
    }

    @Override
    public final void deleteTask(int i)
    {
    }

    @Override
    public final void updatePercent(int i, double d)
    {
        // Keeps the latest fraction and forwards it; callback is the one given to start.
        progress = d;
        callback.onProgress(d);
    }

    @Override
    public final void updateSpeed(int i, long l)
    {
    }

    @Override
    public final void updateStatus(int id, DownloadStatus downloadstatus, int extra)
    {
        // The status argument is replaced by the task's own status, so the value passed in is
        // ignored.
        downloadstatus = downloadTask.getStatus();
        if(downloadstatus == DownloadStatus.COMPLETED)
        {
            if(callback.onDownloaded(tempFile))
            {
                File file;
                // With a plugin already loaded, the new file is parked as .stash instead of
                // replacing the file in use; otherwise any old stash is removed and the file goes
                // straight to the target.
                if(callback.isLoaded())
                {
                    file = stashFile;
                }
                else
                {
                    stashFile.delete();
                    file = targetFile;
                }
                // renameTo reports failure by returning false; the temp file is then removed and
                // failure reported.
                if(tempFile.renameTo(file))
                {
                    callback.onDownloadSucceeded();
                }
                else
                {
                    tempFile.delete();
                    callback.onDownloadFailed();
                }
            }
            else
            {
                tempFile.delete();
                callback.onDownloadFailed();
            }
        } else
        if(downloadstatus == DownloadStatus.FAILED || downloadstatus == DownloadStatus.FILE_BROKEN || downloadstatus == DownloadStatus.PAUSED)
            callback.onDownloadFailed();
    }

    @Override
    public final void updateFilePath(int i, String s)
    {
    }

    @Override
    public final void updateRanges(int i, long al[])
    {
    }

    @Override
    public final void insertTask(StatsCategory category, String s, String s1)
    {
    }

    @Override
    public final void updateProgress(int i, long l)
    {
    }

    @Override
    public final void commit()
    {
    }

    @Override
    public final void updateDownloaded(int i, long l)
    {
    }

    @Override
    public final void saveThreadInfo()
    {
    }

    @Override
    public final void open()
    {
    }

    final void start(File file, String url, PluginHostCallback hostcallback)
    {
        // A null callback makes start do nothing, leaving earlier state in place.
        if(hostcallback != null)
        {
            callback = hostcallback;
            tempFile = new File((new StringBuilder()).append(file.getPath()).append(".tmp").toString());
            stashFile = new File((new StringBuilder()).append(file.getPath()).append(".stash").toString());
            // Removes a leftover partial file from an earlier run before the new task writes to
            // this path.
            if(tempFile.exists())
            {
                tempFile.delete();
            }
            targetFile = file;
            pendingUrl = url;

            // E.g. a target /sdcard/p/a.apk downloads to /sdcard/p/a.apk.tmp, with a.apk.stash as
            // the alternate destination; callbacks go to the current thread's Looper.
            downloadTask = new DownloadTask(new DownloadInfo(url, tempFile.getPath()), this, Looper.myLooper());
            downloadTask.startDownload();
        }
        return;
    }
}

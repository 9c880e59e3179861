/*
 * Downloads a queue of CacheEntry-tagged requests on one shared background thread. startAsync
 * submits the task; call runs processPending, which drops entries whose local file already
 * matches, broadcasts the total expected size, waits briefly, then hands the rest to processQueue.
 * Each finished request comes back through onTaskDone. There a size check decides whether the file
 * goes to CacheVerifier or is deleted. onQueueEmpty broadcasts a finish action.
 */
package app.cache2;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import base.core.task.TaskExecutor;
import app.util.SigVersions;
import app.download.DownloadListener2;
import app.download.DownloadRequest;
import app.download.DownloadTask;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CacheDownloader extends DownloadTask implements DownloadListener2 {

    /**
     * Static and single-threaded, so downloads from every CacheDownloader run one at a time, in
     * submission order.
     */
    private final static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The caller's list itself: processPending removes up-to-date entries from it and processQueue
     * polls it until empty.
     */
    final LinkedList queue;

    public CacheDownloader(Context context, LinkedList<DownloadRequest> downloadQueue) {
        super(context);

        setListener(this);

        queue = downloadQueue;
    }

    public Future startAsync() {
        return executor.submit(this);
    }

    @Override
    public boolean accept(DownloadRequest request) {
        return true;
    }

    /**
     * Returns the Integer 0 once processQueue has worked through the queue.
     */
    public Integer processPending() {

        CacheEntry entry;
        int expectSize = 0;

        Iterator iterator = queue.iterator();
        while (iterator.hasNext()) {
            DownloadRequest request = (DownloadRequest) iterator.next();
            // Every queued request must carry a CacheEntry tag; otherwise the cast throws.
            entry = (CacheEntry) request.tag;
            // Entries that fell back to filesDir are always counted and kept for download. Other
            // entries are removed when their file version from SigVersions equals entry.version
            // and, if a checksum is set, the file length equals expectedSize. Example: file
            // version 3, entry version 3, no checksum means the entry is removed.
            if (entry.fallbackToFilesDir) {
                expectSize += entry.expectedSize;
            } else {
                // 检查本地文件
                int version = SigVersions.fileVersion(entry.file.getAbsolutePath(), false);
                if (version != entry.version) {
                    expectSize += entry.expectedSize;
                } else if (entry.checksum != null && entry.file.length() != entry.expectedSize) {
                    expectSize += entry.expectedSize;
                } else {
                    iterator.remove();
                }
            }
        }

        Intent intent;
        // The extra carries the sum of expectedSize over the entries left to download.
        intent = new Intent("com.apus.launcher.action.FUS");
        intent.putExtra("ex_up_size", expectSize);
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);

        // 将cache下载命令延后500ms
        try {
            // An interrupt only shortens the wait; the queue still runs.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            // Ignore
        }

        // Uses 20 s connect and 40 s socket timeouts, with appContext for the stat counters.
        processQueue(appContext, queue, 20 * 1000, 40 * 1000);

        return 0;
    }

    @Override
    public void onTaskDone(DownloadRequest request) {
        if (request.tag instanceof CacheEntry) {
            if (request.bytesWritten > 0L) {
                CacheEntry entry = (CacheEntry) request.tag;
                long diff = Math.abs(entry.expectedSize - request.bytesWritten);
                if (diff < 32L) {
                    TaskExecutor.getInstance().execute(new CacheVerifier(appContext, request.path, entry));
                } else {
                    // 残缺的下载，文件大小不符合预期
                    new File(request.path).delete();
                }
            } else {
                // 下载错误：(bytesWritten <= 0L)
                new File(request.path).delete();
            }
        }
    }

    @Override
    public Object call() {
        return processPending();
    }

    @Override
    public void onQueueEmpty() {
        Intent intent = new Intent("com.apus.launcher.action.FUF");
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }
}

/*
 * Fetches a URL into a content-addressed file named by the hex MD5 of the URL, inside the storage
 * directory for targetPath. An existing file is returned at once, with its modified time
 * refreshed. A missing file is queued for background download when the network type allows it, and
 * null is returned. Downloads run on a shared pool. A pending set removes duplicates, and
 * SingleDownload clears its entry after a download.
 */
package app.download;

import android.content.Context;

import app.net.http.NetworkUtils;
import app.util.HashUtils;
import app.common.base.util.FileUtils;
import app.util.HexUtils;
import com.lanvavik.browser.stat.StatManager;

import java.io.File;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager2 {

    /**
     * A skip-list set orders and deduplicates by DownloadRequest.compareTo, not by equals.
     */
    static final ConcurrentSkipListSet pendingSet = new ConcurrentSkipListSet();
    /**
     * Because the deque has no bound, the pool stays at four threads and extra tasks wait in the
     * queue.
     */
    static final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 8, 5, TimeUnit.SECONDS,
        new LinkedBlockingDeque());

    public static File fetchFile(Context context, String url, String targetPath, int tag, DownloadListener2 listener, int networkMask) {
        return fetchFile(context, executor, pendingSet, url, targetPath, tag, listener, networkMask);
    }

    public static File fetchFile(Context context, ThreadPoolExecutor executor, ConcurrentSkipListSet pending, String url, String targetPath, int tag, DownloadListener2 listener, int networkMask) {
        if (url == null) {
            return null;
        }

        File target = FileUtils.getStorageDir(context, targetPath);
        if (target == null) {
            return null;
        }
        target.mkdirs();

        String filename = HexUtils.toHex(HashUtils.digest("MD5", url.getBytes()));
        target = new File(target, filename);

        if (target.isFile()) {
            // If touching the timestamp fails, the file is moved to .tmp and copied back so the
            // copy gets a fresh time. If the copy fails, the original is renamed back.
            if (!target.setLastModified(System.currentTimeMillis())) {
                File bak = new File(target.getParentFile(), filename + ".tmp");
                target.renameTo(bak);
                target = new File(target.getParentFile(), filename);
                if (FileUtils.copyFile(bak, target)) {
                    bak.delete();
                } else {
                    target.delete();
                    bak.renameTo(target);
                }
            }
        } else {
            if (DownloadRequest.isNetworkAllowed(context, networkMask)) {
                enqueue(context, executor, pending, new DownloadRequest(url, target.getAbsolutePath(), tag, networkMask), listener);
            } else {
                //连接前网络未建立，终止一切下载
                StatManager.getInstance(context).increment(context, 1005);

                if (!NetworkUtils.isNetworkAvailable(context)) {
                    StatManager.getInstance(context).increment(context, 1004);
                }
            }
            // Null tells the caller the file is not there yet; a later call returns it once the
            // download has finished.
            target = null;
        }

        return target;
    }

    /**
     * Returns false in both branches; the pending set alone stops a request that is already queued
     * from being submitted again.
     */
    public static boolean enqueue(Context context, ThreadPoolExecutor executor, ConcurrentSkipListSet pending, DownloadRequest request, DownloadListener2 listener) {
        if (!pending.contains(request)) {
            pending.add(request);
            executor.submit(new SingleDownload(context, listener, request, pending));
        }
        return false;
    }
}

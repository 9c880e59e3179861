/*
 * Runs a download as one main DownloadThread, which may be joined by two pooled threads so that
 * three segments each fetch about a third of the bytes past multiThreadStartPosition. start()
 * launches only the main segment, and configure() posts a DownloadRunnable holding its connection
 * to the task's handler. Segment results and progress are re-posted to that handler. Per-segment
 * byte counts in info.threadSizes let a resumed download continue each range where it stopped.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class MultiThreadWorker extends DownloadWorker implements ConnectionConfigurer {
    final DownloadTask owner2;
    /**
     * The last posted DownloadRunnable, guarded by this; resume() re-posts it and stop() clears
     * it.
     */
    Runnable connectionTask;
    /**
     * While false, shouldUseSingleThread returns true.
     */
    boolean completed;
    /**
     * Index 0 is mainSegment; startSegments appends segments 1 and 2.
     */
    final List<DownloadThread> segments = new ArrayList<>();
    final DownloadThread mainSegment;
    ExecutorService executor;
    /**
     * Number of pooled threads, 2 when split; also the index of the last segment.
     */
    int threadCount;
    /**
     * File offset where the three-way split begins.
     */
    long segmentBase;

    MultiThreadWorker(DownloadTask downloadTask) {
        super(downloadTask);
        owner2 = downloadTask;
        // With a known filename, the main segment resumes at multiThreadStartPosition plus its
        // saved bytes when split, for example 4,000 + 500 = 4,500, or else at the file length.
        // Otherwise it gets no path and starts at -1.
        mainSegment = new DownloadThread(0, this, downloadTask.info.filenameDetermined ?
                downloadTask.info.path : null, downloadTask.info.referrer,
                downloadTask.info.url, downloadTask.info.userAgent, downloadTask.info.etag,
                downloadTask.info.lastModified, downloadTask.info.filenameDetermined ? downloadTask
                .info.threadCount > 1 ? downloadTask.info.multiThreadStartPosition +
                downloadTask.info.threadSizes[0] : downloadTask.file.length() : -1, -1);
        segments.add(mainSegment);
    }

    // Splits the rest of the file into three ranges: the main segment keeps the first,
    // two pooled threads fetch the others
    static void startSegments(MultiThreadWorker worker) {
        long totalSize = worker.owner2.info.totalSize;
        int count;
        // When going from one thread to three, the bytes already in the file become the split
        // base.
        if (worker.shouldUseSingleThread()) {
            count = 1;
        } else {
            count = 3;
            if (worker.owner2.info.threadCount == 1) {
                worker.owner2.info.multiThreadStartPosition = worker.owner2.file.length();
            }
        }
        // A changed count replaces threadSizes with three zeros or an empty array and saves it,
        // dropping earlier per-segment progress.
        if (count != worker.owner2.info.threadCount) {
            DownloadTask task = worker.owner2;
            DownloadInfo info = task.info;
            info.threadCount = count;
            info.threadSizes = count > 1 ? new long[3] : DownloadInfo.EMPTY_LONG_ARRAY;
            task.listener.saveThreadInfo();
        }
        if (count > 1) {
            worker.threadCount = 2;
            worker.executor = Executors.newFixedThreadPool(worker.threadCount);
            worker.segmentBase = worker.owner2.info.multiThreadStartPosition;
            // For example, total 10,000 and base 1,000 leave 9,000 and a segment size of 3,000.
            // The main segment keeps 1,000–3,999, segment 1 fetches 4,000–6,999 and segment 2
            // fetches 7,000–9,999. With 9,001 remaining the size rounds up to 3,001, and the last
            // range still ends at total - 1.
            long remaining = totalSize - worker.segmentBase;
            long segmentSize = remaining / 3L;
            if (remaining % 3L != 0L) {
                segmentSize += 1L;
            }
            DownloadThread main = worker.mainSegment;
            // The main segment already started at base + threadSizes[0], so its budget is what is
            // left of its third, counted from 0.
            main.maxBytes = segmentSize - worker.owner2.info.threadSizes[0];
            main.bytesDownloaded = 0L;
            for (int index = 1; index <= worker.threadCount; index++) {
                int lastIndex = worker.threadCount;
                long start = worker.segmentBase + index * segmentSize;
                long end = index == lastIndex ? totalSize - 1L
                        : worker.segmentBase + (index + 1) * segmentSize - 1L;
                DownloadThread segment = new DownloadThread(index, worker,
                        worker.owner2.file.getAbsolutePath(), worker.owner2.info.referrer,
                        worker.owner2.info.url, worker.owner2.info.userAgent, worker.owner2.info.etag,
                        worker.owner2.info.lastModified, start + worker.owner2.info.threadSizes[index], end);
                worker.segments.add(segment);
                worker.executor.execute(segment);
            }
        }
        // SegmentErrorTask counts this number of connections down.
        worker.owner2.connectionCount = worker.segments.size();
    }

    /**
     * True when the size is unknown, when completed is false, or when the task ran on one thread
     * and either under 1 MiB (1,048,576 bytes) is left or the connection is not Wi-Fi. An already
     * split task with a known size and completed set stays split even off Wi-Fi.
     */
    final boolean shouldUseSingleThread() {
        ConnectionClass connectionClass =
                DeviceInfoUtils.getConnectionClass(AppContext.getAppContext());
        int count = owner2.info.threadCount;
        long totalSize = owner2.info.totalSize;
        return totalSize <= 0 || !completed || (count <= 1 && (totalSize - owner2.downloadedBytes < 1048576 ||
                connectionClass != ConnectionClass.WIFI));
    }

    @Override
    public final long countBytes(boolean flush) {
        long total = 0;
        for (DownloadThread downloadThread : segments) {
            total = downloadThread.takeDownloadedBytes(flush) + total;
        }
        return total;
    }

    @Override
    public final void start() {
        // This worker becomes the connection callback, so configure() receives the main segment's
        // connection.
        mainSegment.connectionCallback = this;
        mainSegment.start();
    }

    @Override
    public final void onStatus(int threadIndex, DownloadError error) {
        owner2.handler.post(new SegmentErrorTask(this, threadIndex, error));
    }

    @Override
    public final void configure(HttpURLConnection connection) {
        synchronized (this) {
            connectionTask = new DownloadRunnable(this, connection);
            owner2.handler.post(connectionTask);
        }
    }

    @Override
    public final void pause() {
        for (DownloadThread downloadThread : segments) {
            downloadThread.requestPause();
        }
    }

    @Override
    public final void resume() {
        synchronized (this) {
            if (connectionTask != null) {
                owner2.handler.removeCallbacks(connectionTask);
                owner2.handler.post(connectionTask);
                return;
            }
        }
        if (owner2.info.threadCount == 1 && !shouldUseSingleThread()) {
            mainSegment.connectionCallback = this;
            mainSegment.resumeDownload(true);
            return;
        }
        for (DownloadThread downloadThread : segments) {
            downloadThread.resumeDownload(false);
        }
    }

    @Override
    public final void stop() {
        // Clearing connectionTask under the lock stops resume() from re-posting it; the segments
        // are cancelled and cleared, and the pool is shut down.
        synchronized (this) {
            connectionTask = null;
        }
        for (DownloadThread downloadThread : segments) {
            downloadThread.cancel();
        }
        segments.clear();
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
}

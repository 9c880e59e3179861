/*
 * Runs once the initial HTTP connection for a MultiThreadWorker is open. While the owning task is
 * IN_PROGRESS, it copies the validator and type headers into the task info and commits them. It
 * then fixes the target file name once, computes the bytes already downloaded, fills in the total
 * size if unknown, and starts the segments. Last, it points the main segment at the file and
 * resumes it. A PAUSED task leaves connectionTask set. Any other state just clears it, and an
 * IOException reports UNHANDLED_ERROR to the owner.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

final class DownloadRunnable implements Runnable {
    final MultiThreadWorker task;

    final HttpURLConnection connection;

    DownloadRunnable(MultiThreadWorker task, HttpURLConnection execution) {
        this.task = task;
        this.connection = execution;
    }

    @Override
    public final void run() {
        try {
            boolean urlDifferent = false;

            if (this.task.owner2.info.status == TaskState.IN_PROGRESS) {
                this.task.owner2.setFailMessage(this.connection.getHeaderField(
                        "ETag"));
                this.task.owner2.setMessage(this.connection.getHeaderField(
                        "Last-Modified"));
                this.task.owner2.info.mimeType = this.connection
                        .getHeaderField("Content-Type");
                // Commits the header values just stored, before the file name and sizes are worked
                // out.
                this.task.owner2.listener.commit();
                // Records whether the server advertised byte-range support, since segments depend
                // on resuming by range.
                this.task.completed = "bytes".equalsIgnoreCase(
                        this.connection.getHeaderField(
                                "Accept-Ranges"));
                // The name is settled only on the first connection; later runs reuse the stored
                // path.
                if (!this.task.owner2.info.filenameDetermined) {
                    URL url = ((URLConnection) this.connection).getURL();
                    String effectiveUrl = url == null ? null : url.toString();

                    // A differing final URL means the request was redirected, so the redirected
                    // URL is used for naming.
                    if (effectiveUrl != null &&
                            !effectiveUrl.equals(this.task.owner2.info
                                    .url)) {
                        urlDifferent = true;

                    }
                    if (this.task.owner2.info.filenameDeterminedByUser) {
                        String mimeType = ((URLConnection) this.connection)
                                .getHeaderField("Content-Type");

                        // When the user chose the path, only an extension derived from
                        // Content-Type is added, and a unique file is then picked in the same
                        // directory.
                        String fileName = ApkValidator.appendExtension(
                                this.task.owner2.info.path,
                                mimeType);

                        this.task.owner2.file = new File(fileName);
                        this.task.owner2.file = ApkValidator.uniqueFile(
                                this.task.owner2.file.getParent(),
                                this.task.owner2.file.getName());

                    } else {
                        // Without a redirect, the name is derived from the originally requested
                        // URL.
                        if (!urlDifferent) {
                            effectiveUrl = this.task.owner2.info.url;

                        }
                        String contentDisposition = ((URLConnection) this.connection)
                                .getHeaderField(
                                        "Content-Disposition");

                        String mimeType = ((URLConnection) this.connection)
                                .getHeaderField("Content-Type");

                        int lastFileSeparator = this.task.owner2.info.path
                                .lastIndexOf(
                                        File.separatorChar);

                        // The parent directory is everything in the stored path before its last
                        // separator.
                        String parentDir = this.task.owner2.info.path
                                .substring(0,
                                        lastFileSeparator);
                        String fileName = ApkValidator.resolveFileName(
                                contentDisposition, effectiveUrl,
                                mimeType);
                        this.task.owner2.file = ApkValidator.uniqueFile(
                                parentDir,
                                fileName);
                    }
                    // Creating the file up front lets file.length() and the segments' writes work
                    // on an existing file.
                    this.task.owner2.file.createNewFile();

                    this.task.owner2.info.path = this.task.owner2.file
                            .getAbsolutePath();
                    this.task.owner2.info.filenameDetermined = true;

                    this.task.owner2.listener.updateFilePath(
                            this.task.owner2.info
                                    .uniqueId,
                            this.task.owner2.info.path);
                }
                // With several threads, progress is the start position plus the summed segment
                // progress, e.g. 1000 + 500 = 1500. A single thread uses the file's length on disk
                // instead.
                if (this.task.owner2.info.threadCount > 1) {
                    this.task.owner2.downloadedBytes =
                            this.task.owner2.info.multiThreadStartPosition
                                    + this.task.owner2.info.getDownloadedSize();
                } else {
                    this.task.owner2.downloadedBytes = this.task.owner2.file
                            .length();
                }

                long totalSize = this.task.owner2.info.totalSize;
                long newTotal = this.connection.getContentLength();

                // A known total is kept. getContentLength returns -1 when the header is absent,
                // which is why newTotal must be positive.
                if (totalSize <= 0 &&
                        newTotal > 0) {
                    this.task.owner2.info.totalSize = newTotal;
                    this.task.owner2.listener.updateDownloaded(this.task.owner2
                            .info.uniqueId, newTotal);
                }

                // Segments start before the main segment is reconfigured. Clearing its callback
                // stops it from pausing again for configuration on later connections.
                MultiThreadWorker.startSegments(this.task);
                this.task.mainSegment.connectionCallback = null;
                // Main segment offset: with several threads, its start plus its own size (e.g. 0 +
                // 4096 = 4096); otherwise the current file length.
                this.task.mainSegment.setSource(this.task.owner2.file
                                .getAbsolutePath(), this.task.owner2.info.threadCount >
                                1 ? this.task.owner2.info.multiThreadStartPosition + this.task.owner2.
                                info.threadSizes[0] : this.task.owner2.file.length());

                // false resumes without a retry flag.
                this.task.mainSegment.resumeDownload(false);
                synchronized (this) {
                    this.task.connectionTask = null;
                }
            } else if (this.task.owner2.info.status == TaskState.PAUSED) {
            } else
                synchronized (this) {
                    this.task.connectionTask = null;
                }
        } catch (IOException e) {
            this.task.owner2.handleError(DownloadError.UNHANDLED_ERROR);
        }
    }
}

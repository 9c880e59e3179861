package unnamed;

import com.opera.base.ThreadUtils;

import java.io.File;

public final class FileDownloadTask extends FileDownloadCallback {
    final String url;
    final int retries;
    final File destination;
    final int downloadFlags;
    final Runnable callback;

    public FileDownloadTask(File file, int retries, String url, File destination, int downloadFlags, Runnable callback) {
        super(file);
        this.retries = retries;
        this.url = url;
        this.destination = destination;
        this.downloadFlags = downloadFlags;
        this.callback = callback;
    }

    @Override
    public final void onFileReady(File file) {
        // An empty file does not count as a successful download, so the callback is skipped.
        if (file.length() > 0 && this.callback != null) {
            this.callback.run();
        }
    }

    @Override
    public final void scheduleRetry() {
        // Retries stop at zero; each retry passes one fewer, so 3 allows three more attempts.
        if (this.retries > 0) {
            // Waits 10000 ms, that is 10 seconds, before retrying.
            ThreadUtils.postDelayed(new FileRetryTask(this), 10000);
        }
    }
}

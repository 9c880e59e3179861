/*
 * Response handler for a file download. It runs the callback once a non-empty file arrives. On
 * failure, it schedules FileRetryTask ten seconds later, which restarts the download with one
 * retry fewer.
 */
package unnamed;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.opera.base.ThreadUtils;

import java.io.File;

import org.apache.http.Header;

public final class FileDownloadTask extends FileAsyncHttpResponseHandler {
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
    public final void onSuccess(int statusCode, Header[] headers, File file) {
        // A success with an empty file is dropped silently, with no callback and no retry.
        if (file.length() > 0 && this.callback != null) {
            this.callback.run();
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        // A retries value of 0 makes this failure final, since no further attempt is scheduled.
        if (this.retries > 0) {
            ThreadUtils.postDelayed(new FileRetryTask(this), 10000);
        }
    }
}

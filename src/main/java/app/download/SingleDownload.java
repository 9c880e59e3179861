/*
 * Runs one DownloadRequest submitted by DownloadManager2. If the network type allows it, the
 * request goes through processQueue as a one-item queue. It is then removed from the shared
 * pending set so the same request can be queued again. Otherwise only stat counters are bumped.
 */
package app.download;

import android.content.Context;

import app.net.http.NetworkUtils;
import com.lanvavik.browser.stat.StatManager;

import java.util.LinkedList;
import java.util.Set;

public class SingleDownload extends DownloadTask {

    private final DownloadRequest request;
    private final Set pending;

    public SingleDownload(Context context, DownloadListener2 listener, DownloadRequest request,
                          Set pending) {
        super(context);
        setListener(listener);
        this.request = request;
        this.pending = pending;
    }

    public Integer download() {
        if (DownloadRequest.isNetworkAllowed(appContext, request.networkMask)) {
            final LinkedList<DownloadRequest> queue = new LinkedList<>();
            queue.add(request);
            // Uses the same 20 s connect and 40 s socket timeouts as CacheDownloader.
            processQueue(appContext, queue, 20 * 1000, 40 * 1000);
            pending.remove(request);
        } else {
            //连接前网络未建立，终止一切下载
            StatManager.getInstance(appContext).increment(appContext, 1007);

            if (!NetworkUtils.isNetworkAvailable(appContext)) {
                StatManager.getInstance(appContext).increment(appContext, 1006);
            }
        }

        return 0;
    }

    @Override
    public Object call() {
        return download();
    }
}

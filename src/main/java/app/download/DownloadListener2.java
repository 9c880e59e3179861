/*
 * Callbacks from processQueue: accept for each request, onTaskDone after each, onQueueEmpty at the
 * end.
 */
package app.download;

public interface DownloadListener2 {

    boolean accept(DownloadRequest request);

    void onTaskDone(DownloadRequest request);

    void onQueueEmpty();
}

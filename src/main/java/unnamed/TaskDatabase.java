/*
 * Declares the persistence operations for download tasks. Rows are inserted by URL and path, then
 * updated field by field through an integer task id, with explicit open, close and commit calls.
 */
package unnamed;

public interface TaskDatabase {
    void insertTask(StatsCategory category, String originalUrl, String path);

    void deleteTask(int taskId);

    void updateFilePath(int taskId, String newPath);

    void updatePercent(int taskId, double percent);

    void updateStatus(int taskId, DownloadStatus status, int errorCode);

    void updateRanges(int taskId, long[] ranges);

    void updateProgress(int taskId, long bytesDone);

    void updateSpeed(int taskId, long bytesPerSecond);

    void updateDownloaded(int taskId, long downloadedBytes);

    void open();

    void close();

    void commit();

    void saveThreadInfo();
}

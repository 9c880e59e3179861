package unnamed;

/** Told about the progress and the end of a {@link DownloadSession}. */
public interface DownloadListener3 {
    /**
     * percent is -1 while the total size is unknown.
     */
    void onDownloadProgress(int percent, long downloaded, long totalSize);

    void onDownloadStateChanged(DownloadState state);
}

package unnamed;

/**
 * What a DownloadThread reports to its worker: bytes read since the last report, and its end
 * (error null) or failure.
 */
interface ReadListener {
    /**
     * bytes is the amount since the last report, not a running total.
     */
    void onProgress(int threadIndex, long bytes);

    void onStatus(int threadIndex, DownloadError error);
}

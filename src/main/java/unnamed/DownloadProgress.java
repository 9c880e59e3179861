package unnamed;

/**
 * Progress of a DownloadTask.Transfer, sent to its handler as message 1: whole percent (-1 while
 * the length is unknown), bytes so far and the total length.
 */
public final class DownloadProgress {
    /**
     * -1 while totalLength is unknown; otherwise a whole percent of totalLength.
     */
    public final int percent;
    public final long downloaded;
    public final long totalLength;

    public DownloadProgress(int percent, long downloaded, long totalLength) {
        this.percent = percent;
        this.downloaded = downloaded;
        this.totalLength = totalLength;
    }
}

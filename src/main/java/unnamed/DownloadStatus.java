package unnamed;

/**
 * Status of a download as the client side shows it; TaskState.toDownloadStatus maps the service's
 * task states onto these. The ordinal goes over the binder (code 10).
 */
public enum DownloadStatus {
    /**
     * Ordinals cross the binder, so reordering or inserting constants changes their meaning.
     */
    NOT_START,
    IN_PROGRESS,
    PAUSED,
    FAILED,
    COMPLETED,
    FILE_BROKEN
}

/*
 * Lifecycle states of a task, plus a mapping onto the persisted DownloadStatus values.
 */
package unnamed;

public enum TaskState {
    NOT_START,
    IN_PROGRESS,
    PAUSED,
    FAILED,
    COMPLETED,
    REMOVED,
    DELETED,
    FILE_BROKEN;

    /**
     * Converts a TaskState to the matching DownloadStatus.
     */
    static DownloadStatus toDownloadStatus(TaskState state) {
        // Defaulting to NOT_START covers NOT_START itself and a null argument. COMPLETED, REMOVED
        // and DELETED all collapse to COMPLETED, e.g. REMOVED yields COMPLETED.
        DownloadStatus status = DownloadStatus.NOT_START;

        if (state == IN_PROGRESS) {
            status = DownloadStatus.IN_PROGRESS;
        } else if (state == PAUSED) {
            status = DownloadStatus.PAUSED;
        } else if (state == FAILED) {
            status = DownloadStatus.FAILED;
        } else if (state == COMPLETED ||
                state == REMOVED ||
                state == DELETED) {
            status = DownloadStatus.COMPLETED;
        } else if (state == FILE_BROKEN) {
            status = DownloadStatus.FILE_BROKEN;
        }

        return status;
    }
}

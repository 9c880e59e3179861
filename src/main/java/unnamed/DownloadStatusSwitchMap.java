/*
 * Table from each DownloadStatus ordinal to a case number: 1 to 5 for in progress, paused, failed,
 * completed and file broken.
 */
package unnamed;

public final class DownloadStatusSwitchMap {
    static final int $SwitchMap$unnamed$DownloadStatus[] = new int[DownloadStatus.values().length];

    static {
        // Each entry has its own try, so a constant the enum lacks skips only that entry. A slot
        // that is never set stays 0 and matches no case.
        try {
            $SwitchMap$unnamed$DownloadStatus[DownloadStatus.IN_PROGRESS.ordinal()] = 1;
        } catch (NoSuchFieldError _ex) {
        }
        try {
            $SwitchMap$unnamed$DownloadStatus[DownloadStatus.PAUSED.ordinal()] = 2;
        } catch (NoSuchFieldError _ex) {
        }
        try {
            $SwitchMap$unnamed$DownloadStatus[DownloadStatus.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError _ex) {
        }
        try {
            $SwitchMap$unnamed$DownloadStatus[DownloadStatus.COMPLETED.ordinal()] = 4;
        } catch (NoSuchFieldError _ex) {
        }
        try {
            $SwitchMap$unnamed$DownloadStatus[DownloadStatus.FILE_BROKEN.ordinal()] = 5;
        } catch (NoSuchFieldError _ex) {
        }
    }
}

/*
 * Table from DownloadStatus ordinal to case number: 1 for completed, 2 for file broken, 0 for all
 * others. Each entry is guarded, so a constant the enum lacks leaves its slot 0.
 */
package unnamed;

final class TipStatusSwitchMap {
    static final int $SwitchMap$unnamed$DownloadStatus[];

    static {
        $SwitchMap$unnamed$DownloadStatus = new int[DownloadStatus.values().length];
        try {
            $SwitchMap$unnamed$DownloadStatus[DownloadStatus.COMPLETED.ordinal()] = 1;
        } catch (NoSuchFieldError _ex) {
        }
        try {
            $SwitchMap$unnamed$DownloadStatus[DownloadStatus.FILE_BROKEN.ordinal()] = 2;
        } catch (NoSuchFieldError _ex) {
        }
    }
}

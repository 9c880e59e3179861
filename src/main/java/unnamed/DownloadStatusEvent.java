/*
 * Download event that carries a download together with a status value.
 */
package unnamed;

public class DownloadStatusEvent extends DownloadEvent {
    public final DownloadStatus status;

    public DownloadStatusEvent(BaseItem download, DownloadStatus status) {
        super(download);
        this.status = status;
    }

}

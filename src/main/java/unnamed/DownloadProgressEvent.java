/*
 * Download event that also carries a progress value for its download.
 */
package unnamed;

public class DownloadProgressEvent extends DownloadEvent {
    public final double progress;

    public DownloadProgressEvent(BaseItem download, double progress) {
        super(download);
        this.progress = progress;
    }
}

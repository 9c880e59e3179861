/*
 * Download event with no data beyond the download itself.
 */
package unnamed;

public class DownloadStateEvent extends DownloadEvent {

    public DownloadStateEvent(BaseItem download) {
        super(download);
    }
}

/*
 * Event posted after a download has been removed from the list.
 */
package unnamed;

public class DownloadRemovedEvent extends DownloadEvent {

    public DownloadRemovedEvent(BaseItem download) {
        super(download);
    }
}

/*
 * Event that carries one download item to bus subscribers.
 */
package unnamed;

public class DownloadItemEvent {
    public final BaseItem item;

    public DownloadItemEvent(BaseItem item) {
        this.item = item;
    }
}

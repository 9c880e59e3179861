package unnamed;

/**
 * A download was added to the list; notify is false for downloads listed again without being
 * announced (restored from the service).
 */
public class DownloadClickedEvent extends DownloadEvent {
    /**
     * False lists the item quietly, without the announcement a new download gets.
     */
    public final boolean notify;

    public DownloadClickedEvent(BaseItem download, boolean notify) {
        super(download);
        this.notify = notify;
    }
}

package unnamed;

/**
 * Base of the bus events about one download item.
 */
public class DownloadEvent {
    /**
     * The item the event is about, set once when the event is built.
     */
    public final BaseItem download;

    public DownloadEvent(BaseItem download) {
        this.download = download;
    }
}

package unnamed;

/**
 * Posted by HistoryManager when an entry is added, changed or removed.
 */
public final class HistoryChangeEvent {
    public enum Type {
        ADD,
        CHANGE,
        REMOVE
    }

    public final Type type;
    /**
     * For REMOVE, url and item describe the entry as it was before removal.
     */
    public final String url;
    public final HistoryItem item;

    public HistoryChangeEvent(Type type, String url, HistoryItem item) {
        this.type = type;
        this.url = url;
        this.item = item;
    }
}

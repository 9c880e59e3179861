package unnamed;

/**
 * One entry of a tab's saved history: the page's address (title, as the page entries name it),
 * the address it was asked for, and its label.
 */
public final class HistoryRecord {
    /**
     * Fields are set once and never change after construction.
     */
    public final String title;
    public final String url;
    public final String label;

    public HistoryRecord(String title, String url, String label) {
        this.title = title;
        this.url = url;
        this.label = label;
    }
}

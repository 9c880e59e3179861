package unnamed;

/**
 * A history entry as the UI and the suggestion providers see it, read from BrowserApi by id when
 * made.
 */
public final class HistoryItem {
    public final int id;
    public final String title;
    public final String url;
    public final int visitCount;

    public HistoryItem(int id) {
        this.id = id;
        // Values are read once here, so a change needs a new HistoryItem; only the last visit time
        // is read live.
        this.title = BrowserApi.getHistoryTitle(id);
        this.url = BrowserApi.getHistoryUrl(id);
        this.visitCount = BrowserApi.getVisitCount(id);
    }

    public final String getTitle() {
        return title;
    }

    public final String getUrl() {
        return url;
    }

    public final long getLastVisitTime() {
        return BrowserApi.getLastVisitTime(id);
    }
}

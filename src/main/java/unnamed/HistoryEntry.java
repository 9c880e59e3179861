package unnamed;

/**
 * One visited page in HistoryStore. Ids are given by the store when the entry is added.
 */
public final class HistoryEntry implements Comparable<HistoryEntry> {
    /**
     * The address as it was asked for (typed or linked); url is the address the page ended on.
     */
    public String originalUrl;
    public String url;
    public String title;
    public long visitTime;
    public int visitCount;
    /**
     * Running estimate of the interval between visits; -1 until the page is visited again.
     */
    public int averageInterval;
    /**
     * -1 until the store gives an id.
     */
    int id = -1;

    public HistoryEntry(String originalUrl, String url, String title, long visitTime, int averageInterval) {
        this.originalUrl = originalUrl;
        this.url = url;
        this.title = title;
        this.visitTime = visitTime;
        this.averageInterval = averageInterval;
    }

    /**
     * Only the time changes; visitCount is left to the caller.
     */
    public final void touch(long time) {
        this.visitTime = time;
    }

    /**
     * Most visited first; equal counts put the latest visit first.
     */
    @Override
    public final int compareTo(HistoryEntry other) {
        // Example: counts 5 and 3 put the 5 first; counts 2 and 2 with times 200 and 100 put 200
        // first.
        if (visitCount != other.visitCount) {
            return visitCount > other.visitCount ? -1 : 1;
        }
        return visitTime > other.visitTime ? -1 : (visitTime < other.visitTime ? 1 : 0);
    }
}

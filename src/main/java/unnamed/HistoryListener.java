/*
 * Abstract callbacks for history changes, keyed by entry id; recordVisit calls onHistoryAdded for
 * each new entry.
 */
package unnamed;

public abstract class HistoryListener {
    public abstract void onHistoryAdded(int id);

    public abstract void onHistoryTitleChanged(int id, String title);

    public abstract void onHistoryRemoved(int id);
}

package unnamed;

import android.util.SparseArray;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Java side of the history kept by BrowserApi: one HistoryItem per entry, indexed by url (without
 * the http/https scheme) and by title words for the suggestion providers. Changes are posted as
 * HistoryChangeEvent, a clear as HistoryClearedEvent.
 */
public final class HistoryManager extends HistoryListener {
    private static HistoryManager instance;

    public final SortedMap<String, HistoryItem> urlIndex = new TreeMap<String, HistoryItem>();
    public final SearchIndex searchIndex = new SearchIndex();
    private final SparseArray<HistoryItem> items = new SparseArray<HistoryItem>();

    private HistoryManager() {
        // Fills both indexes from all stored entries, then subscribes to further changes.
        for (int id : BrowserApi.getHistoryIds()) {
            add(new HistoryItem(id));
        }
        BrowserApi.addHistoryListener(this);
    }

    /**
     * synchronized so two threads cannot build two managers that each register as a listener.
     */
    public static synchronized HistoryManager getInstance() {
        if (instance == null) {
            instance = new HistoryManager();
        }
        return instance;
    }

    /**
     * Name of the entry's favicon in FaviconCache.
     */
    public static String getIconKey(int id) {
        return FaviconCache.fileNameFor(BrowserApi.getHistoryUrl(id));
    }

    public final void clearAll() {
        // Native history is cleared first; the local maps are emptied with one HistoryClearedEvent
        // and no REMOVE per item.
        BrowserApi.clearHistory();
        items.clear();
        urlIndex.clear();
        searchIndex.clear();
        EventBus.post(new HistoryClearedEvent());
    }

    private void add(HistoryItem item) {
        items.put(item.id, item);
        // Urls differing only in http/https share one key, and the later item wins it.
        urlIndex.put(UrlEncoder.stripScheme(item.url), item);
        searchIndex.add(item.title, item);
    }

    private HistoryItem remove(int id) {
        HistoryItem item = items.get(id);
        if (item != null) {
            items.remove(id);
            String key = UrlEncoder.stripScheme(item.url);
            // Only drops the url key while it still points to this item, so another item with the
            // same url stays indexed.
            if (urlIndex.get(key) == item) {
                urlIndex.remove(key);
            }
            searchIndex.remove(item);
        }
        return item;
    }

    @Override
    public final void onHistoryAdded(int id) {
        HistoryItem item = new HistoryItem(id);
        add(item);
        EventBus.post(new HistoryChangeEvent(HistoryChangeEvent.Type.ADD, item.url, item));
    }

    /**
     * Also heard on every revisit, so the item is made again with the new count and title.
     */
    @Override
    public final void onHistoryTitleChanged(int id, String title) {
        // Removed and added again so both indexes take the new url and title.
        remove(id);
        HistoryItem item = new HistoryItem(id);
        add(item);
        EventBus.post(new HistoryChangeEvent(HistoryChangeEvent.Type.CHANGE, item.url, item));
    }

    @Override
    public final void onHistoryRemoved(int id) {
        HistoryItem item = remove(id);
        // An id not known here posts nothing.
        if (item != null) {
            EventBus.post(new HistoryChangeEvent(HistoryChangeEvent.Type.REMOVE, item.url, item));
        }
    }
}

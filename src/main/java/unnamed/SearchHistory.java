/*
 * A single shared instance holds the terms in a list, with two-way maps between terms and the ids
 * that nextId hands out. notifyChanged tells the registered listeners. saveTask tracks the save
 * posted on the main-thread handler, so deleteFile can cancel it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Past search terms, newest first, in the cache file "search" of data store 4. BrowserApi loads,
 * adds and clears them; SearchSaveTask writes them.
 */
public final class SearchHistory {
    private static SearchHistory instance;

    public final ArrayList<String> terms = new ArrayList<String>();
    public final SparseArray<String> idToTerm = new SparseArray<String>();
    public final Map<String, Integer> termToId = new HashMap<String, Integer>();
    public final List<SearchListener> listeners = new ArrayList<SearchListener>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public SearchSaveTask saveTask;
    private int lastId;

    private SearchHistory() {
    }

    public static synchronized SearchHistory getInstance() {
        if (instance == null) {
            instance = new SearchHistory();
        }
        return instance;
    }

    /**
     * Pre-increment, so the first id is 1 and the next is 2.
     */
    public final int nextId() {
        return ++lastId;
    }

    /**
     * Unboxes the ids in order. An empty list gives an empty array, and a null element throws
     * NullPointerException.
     */
    public static int[] toIds(List<Integer> ids) {
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }

    public final void notifyChanged() {
        // Iterates over a copy, so a listener can add or remove listeners inside its callback
        // without a ConcurrentModificationException.
        for (SearchListener l : new ArrayList<SearchListener>(listeners)) {
            l.onSearchChanged();
        }
    }

    /**
     * Drops the saved file; a save still pending is dropped with it.
     */
    public final void deleteFile() {
        if (saveTask != null) {
            handler.removeCallbacks(saveTask);
            saveTask = null;
        }
        // %X prints the store number in hex, so store 4 gives dataDir/files/ds/4/search.
        new File(AppContext.getAppContext().getApplicationInfo().dataDir,
                String.format("files/ds/%X/%s", 4, "search")).delete();
    }
}

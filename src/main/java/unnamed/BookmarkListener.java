/*
 * Callbacks for bookmark store events; UiMessageHandler calls them on the UI looper with results
 * from the worker.
 */
package unnamed;

import android.util.SparseArray;

import java.util.List;

interface BookmarkListener {
    void onAdded(BookmarkNode2 bookmarkNode);

    void onAllLoaded(SparseArray sparseArray);

    void onItemChanged(int id, String title, String url);

    void onLoaded();

    void onMoved(List list);

    void onRemoved(List list);

    void onUpdated(BookmarkNode2 bookmarkNode);
}

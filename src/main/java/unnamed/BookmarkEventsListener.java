/*
 * Installs the loaded entry map on the manager and turns store events into calls on
 * manager.listener, passing ids and flag masks. Apart from onLoaded and onAllLoaded, each callback
 * does nothing while manager.listener is null.
 */
package unnamed;

import android.util.Pair;
import android.util.SparseArray;

import java.util.Iterator;
import java.util.List;

/**
 * Forwards bookmark store events to the manager's listener.
 */
final class BookmarkEventsListener implements BookmarkListener {
    final BookmarkManager manager;

    private BookmarkEventsListener(BookmarkManager manager) {
        this.manager = manager;
    }

    BookmarkEventsListener(BookmarkManager bookmarkManager, byte b) {
        this(bookmarkManager);
    }

    @Override
    public final void onLoaded() {
        // Observers hear the reload before the defaults are imported, so they get the imported
        // entries as additions.
        manager.notifyLoaded();
        manager.importDefaultBookmarksIfNeeded();
    }

    @Override
    public final void onItemChanged(int id, String title, String url) {
        // Value 2 marks a title change, 4 a URL change, and 16 is always added: a title-only
        // change sends 18, and both together send 22.
        if (manager.listener != null && (title != null || url != null)) {
            int mask = 0;
            if (title != null) {
                mask |= 2;
            }
            if (url != null) {
                mask |= 4;
            }
            manager.listener.onProgressUpdate(id, mask | 16);
        }
    }

    @Override
    public final void onAllLoaded(SparseArray entries) {
        // The root folder is stored under key -1 before the map is attached, so
        // entriesById.get(-1) yields the root.
        entries.put(-1, manager.rootFolder);
        manager.attachEntries(entries);
        // The map is published only after attachEntries has processed it.
        manager.entriesById = entries;
    }

    @Override
    public final void onRemoved(List itemsToRemove) {
        if (manager.listener != null) {
            Iterator iterator = itemsToRemove.iterator();

            Pair item;
            while (iterator.hasNext()) {
                // Each element must be a Pair of a String and a Boolean, or the casts fail.
                item = (Pair) iterator.next();
                manager.listener.onComplete((String) item.first, ((Boolean) item.second).booleanValue());
            }
        }
    }

    @Override
    public final void onAdded(BookmarkNode2 bookmark) {
        if (manager.listener != null) {
            manager.listener.onError(bookmark.id);
        }
    }

    @Override
    public final void onMoved(List nodes) {
        if (manager.listener != null) {
            Iterator iterator = nodes.iterator();

            while (iterator.hasNext()) {
                BookmarkNode2 node = (BookmarkNode2) iterator.next();
                manager.listener.onProgress(node.id);
            }
        }
    }

    @Override
    public final void onUpdated(BookmarkNode2 item) {
        if (manager.listener != null) {
            // Sends 17 (16 plus 1) in place of the 2/4 field mask that onItemChanged builds.
            manager.listener.onProgressUpdate(item.id, 17);
        }
    }
}

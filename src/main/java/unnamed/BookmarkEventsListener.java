package unnamed;

import android.util.Pair;
import android.util.SparseArray;

import java.util.Iterator;
import java.util.List;

/**
 * Forwards bookmark store events to the manager's listener, one batch per event followed by a
 * commit.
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
        // Rebuilds the entry index before the root folder is refreshed, so the refresh reads the
        // new index.
        manager.reindexEntries();
        manager.updateRootFolder();
    }

    @Override
    public final void onItemChanged(int id, String title, String url) {
        // Only reports a change when something changed. The mask sets bit 2 for a title change and
        // bit 4 for a URL change, and always ORs in 16. For example, title plus URL gives 2|4|16 =
        // 22.
        if (manager.listener != null && (title != null || url != null)) {
            int mask = 0;
            if (title != null) {
                mask |= 2;
            }
            if (url != null) {
                mask |= 4;
            }
            manager.listener.markChanged(id, mask | 16);
            manager.listener.commit();
        }
    }

    @Override
    public final void onAllLoaded(SparseArray entries) {
        // Registers the root folder under id -1 before the map is merged and becomes the live
        // index.
        entries.put(-1, manager.rootFolder);
        manager.mergeEntries(entries);
        manager.entriesById = entries;
    }

    @Override
    public final void onRemoved(List itemsToRemove) {
        if (manager.listener != null) {
            Iterator iterator = itemsToRemove.iterator();

            Pair item;
            while (iterator.hasNext()) {
                item = (Pair) iterator.next();
                // Each item is a Pair of a URL string and a Boolean flag.
                manager.listener.markUrl((String) item.first, ((Boolean) item.second).booleanValue());
            }

            manager.listener.commit();
        }
    }

    @Override
    public final void onAdded(BookmarkNode2 bookmark) {
        if (manager.listener != null) {
            manager.listener.markAdded(bookmark.id);
            manager.listener.commit();
        }
    }

    @Override
    public final void onMoved(List nodes) {
        if (manager.listener != null) {
            Iterator iterator = nodes.iterator();

            while (iterator.hasNext()) {
                BookmarkNode2 node = (BookmarkNode2) iterator.next();
                manager.listener.markMoved(node.id);
            }

            manager.listener.commit();
        }
    }

    @Override
    public final void onUpdated(BookmarkNode2 item) {
        if (manager.listener != null) {
            // 17 is 16 plus bit 1, unlike the title and URL bits used in onItemChanged.
            manager.listener.markChanged(item.id, 17);
            manager.listener.commit();
        }
    }
}

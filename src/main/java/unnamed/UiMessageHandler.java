/*
 * Runs on the looper it was created on and turns result codes posted by WorkerMessageHandler into
 * calls on the store's listener. Code 2 also sets the store's loaded flag before onLoaded is
 * called. Codes not listed are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import java.util.List;

final class UiMessageHandler extends Handler {
    final BookmarkStore store;

    UiMessageHandler(BookmarkStore bookmarkStore) {
        this.store = bookmarkStore;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.store.listener.onAllLoaded((SparseArray) msg.obj);
                return;
            case 2:
                this.store.loaded = true;
                this.store.listener.onLoaded();
                return;
            case 3:
                this.store.listener.onAdded((BookmarkNode2) msg.obj);
                return;
            case 4:
                this.store.listener.onRemoved((List) msg.obj);
                return;
            case 5:
                BookmarkNode2 bookmark = (BookmarkNode2) msg.obj;
                // Folders pass a null URL; any non-folder node is cast to UrlBookmark, so it must
                // be one.
                String url = !bookmark.isFolder ? ((UrlBookmark) bookmark).url : null;
                BookmarkListener listener = this.store.listener;
                int id = bookmark.id;
                String title = bookmark.title;
                int previousId = bookmark.previousId;
                listener.onItemChanged(id, title, url);
                return;
            case 6:
                this.store.listener.onMoved((List) msg.obj);
                return;
            case 7:
                this.store.listener.onUpdated((BookmarkNode2) msg.obj);
                return;
            default:
                return;
        }
    }
}

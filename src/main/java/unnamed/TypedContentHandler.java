/*
 * Sync handler for data type 3 over the typed-entry table. writeItems sends one TypedItem per
 * pending local change in storage, filling only the fields its flag bits name, and applyChanges
 * creates local entries for remote items whose guid is unknown. getTree hands the base class a
 * TypedEntryStore over TypedHistoryManager.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.Iterator;
import java.util.Locale;

/**
 * 手动输入数据 处理
 */
final class TypedContentHandler extends AbstractSyncManager {
    private final TypedEntryStore store;

    TypedContentHandler(LinkManager manager) {
        super(manager);
        store = new TypedEntryStore((byte) 0);
        TypedHistoryManager.getInstance().listener = this.listener;
    }

    protected final int getType() {
        return 3;
    }

    @Override
    protected final void writeItems(SyncRequest handler) {
        super.writeItems(handler);
        ItemUpdates updates = storage;
        SparseArray items = updates.flagsById;
        final int size = items.size();

        for (int i = 0; i < size; ++i) {
            ItemRecord item = (ItemRecord) items.valueAt(i);
            TypedItem syncItem = new TypedItem();
            fillItemBase(syncItem, item);

            // Items without a guid are skipped. Bit 1 adds the entry's key as content and bit 2
            // adds its lastUsed; a missing entry gives null or 0.
            if (!TextUtils.isEmpty(syncItem.guid)) {
                if ((item.flags & 1) != 0) {
                    TypedEntry2 entry = (TypedEntry2) store.owner.entries.get(item.itemId);
                    syncItem.content = entry != null ? entry.key : null;
                }

                if ((item.flags & 2) != 0) {
                    TypedEntry2 entry = (TypedEntry2) store.owner.entries.get(item.itemId);
                    syncItem.lastUsed = entry != null ? entry.lastUsed : 0;
                }

                handler.addItem(syncItem);
            }
        }

        addStoredItems(handler);
    }

    protected final TreeModel getTree() {
        return store;
    }

    @Override
    protected final void applyChanges() throws SyncFailure {
        super.applyChanges();
        Iterator iterator = changes.changes.iterator();

        while (iterator.hasNext()) {
            SyncItem item = (SyncItem) iterator.next();
            // findId matches guids against entry text, so -1 means no local entry carries this
            // guid.
            int id = findId(item.guid);

            // Removals, and remote items that already exist locally, are not touched in this loop.
            if (!isRemoval(item)) {
                TypedItem syncItem = (TypedItem) item;

                if (id < 0) {

                    warnUnknownItem(id, syncItem);

                    if (TextUtils.isEmpty(syncItem.content)) {
                        // fail throws, ending applyChanges before any later items and before
                        // storage is cleared.
                        fail(String.format(Locale.US, "New typed content %s without content", syncItem.guid));
                    }

                    id = store.owner.addOrUpdate(TypedHistoryManager.matchTyped(syncItem.content),
                            syncItem.lastUsed, true);
                    TypedEntry2 entry = (TypedEntry2) store.owner.entries.get(id);
                    if (entry != null) {
                        // Storing the remote guid as the entry's text lets the next findId for
                        // that guid succeed.
                        entry.text = syncItem.guid;
                    }
                }
            }
        }

        removeDeleted();
        // Pending local changes are dropped once the reply has been applied.
        storage.clear();
    }
}

/*
 * Keeps a per-handler record of pending local changes against a TreeModel, saves it in a versioned
 * binary layout, and turns it into SyncItem entries for outgoing requests. The record lives in
 * storage: items holds RemovedItem entries and flagsById maps item ids to ItemRecord flag records.
 * SyncModelCallback fills that record, readState and writeState save and restore it, and
 * onLocalChange rebuilds it from the whole tree. load must run before any method that touches
 * tree, because tree is only set there from getTree(); ensureLoaded performs that load on demand.
 */
package unnamed;

import android.text.TextUtils;

import com.opera.android.OperaMainActivity;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

abstract class AbstractSyncManager extends LinkHandler {

    protected ItemUpdates storage = new ItemUpdates();
    protected final SyncStats stats = new SyncStats();
    protected SyncModelCallback listener = new SyncModelCallback(this);

    /**
     * Negative ids such as the -1 root or not-found value map to a null uuid without asking the
     * tree.
     */
    protected final String getUuidAt(int id) {
        return id < 0 ? null : tree.getUuid(id);
    }

    /**
     * Sets the fields every outgoing item shares; subclasses then overwrite type and add their own
     * fields.
     */
    protected final void fillItemBase(SyncItem item, ItemRecord record) {
        item.type = getType();
        int flags = record.flags;
        // flags == -1 marks a newly added item (status 1). Any other value is an update (status
        // 2).
        item.status = (flags == -1) ? 1 : 2;
        item.guid = getUuidAt(record.itemId);
        item.flags = flags;
    }

    /**
     * Null until load runs, which ensureLoaded uses as its not-yet-loaded test.
     */
    TreeModel tree;

    AbstractSyncManager(LinkManager activity) {
        super(activity);
    }

    protected abstract TreeModel getTree();

    @Override
    public final void load(OperaMainActivity activity) {
        super.load(activity);
        tree = getTree();
    }

    @Override
    protected final void readState(DataInput input) throws IOException {
        ItemUpdates storage = this.storage;
        // The first int is the format version; writeState writes 2, anything below 2 is rejected
        // and higher values are accepted.
        if (input.readInt() < 2) {
            throw new IOException("An older version storage, not supported");
        }
        int removedCount = input.readInt();
        // Both collections are cleared before reading, so restored state replaces rather than
        // merges; a count of 0 leaves the collection empty.
        storage.items.clear();
        while (removedCount-- > 0) {
            RemovedItem removed = new RemovedItem();
            removed.readFrom(input);
            storage.items.add(removed);
        }
        int changeCount = input.readInt();
        storage.flagsById.clear();
        while (changeCount-- > 0) {
            ItemRecord record = new ItemRecord();
            record.readFrom(input);
            // If the stream holds two records for one item id, the later one overwrites the
            // earlier.
            storage.flagsById.put(record.itemId, record);
        }
    }

    @Override
    protected final void writeState(DataOutput output) throws IOException {
        ItemUpdates storage = this.storage;
        // Layout is version, removal count, removals, record count, records; readState reads in
        // exactly this order, so both must change together.
        output.writeInt(2);
        output.writeInt(storage.items.size());
        for (RemovedItem removed : (ArrayList<RemovedItem>) storage.items) {
            removed.writeTo(output);
        }
        output.writeInt(storage.flagsById.size());
        // SparseArray.valueAt walks entries in ascending key order, so records are written by
        // ascending item id.
        int size = storage.flagsById.size();
        for (int i = 0; i < size; i++) {
            ((ItemRecord) storage.flagsById.valueAt(i)).writeTo(output);
        }
    }

    @Override
    protected void finishSync() {
        stats.reset(getType());
    }

    @Override
    protected void prepareSync() {
        stats.update(getType(), changes);
    }

    protected final int findId(String uuid) {
        // A null or empty uuid yields -1 without a tree lookup.
        return uuid == null || TextUtils.isEmpty(uuid) ? -1 : tree.findId(uuid);
    }

    @Override
    protected void onSyncStateChanged(boolean clearItems) {
        // With clearItems every id is removed; without it, only ids for which tree.isDeleted is
        // false are removed.
        int[] items = tree.getAllIds();
        for (int id : items) {
            if (clearItems || !tree.isDeleted(id)) {
                tree.removeItem(id);
            }
        }
    }

    @Override
    protected void writeItems(SyncRequest builder) {

    }

    /**
     * Each stored RemovedItem becomes a status 0 item, next to status 1 (new) and 2 (update) from
     * fillItemBase; the entries stay in storage afterwards.
     */
    protected final void addStoredItems(SyncRequest builder) {
        ArrayList items = storage.items;
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            RemovedItem removed = (RemovedItem) iterator.next();
            int type = removed.type;
            String uuid = removed.guid;
            SyncItem item = new SyncItem();
            item.type = type;
            item.status = 0;
            item.guid = uuid;
            builder.addItem(item);
        }
    }

    @Override
    protected final void clearData() {
        storage.clear();
    }

    @Override
    protected final void onLocalChange() {
        // Everything pending is discarded and every id gets flags -1, so the next request sends
        // the whole tree as new items; i and j advance together, so each index is visited once.
        storage.clear();
        int i = 0;
        int[] allIds = tree.getAllIds();
        for (int j = 0; j < allIds.length; j++) {
            storage.addFlags(allIds[i++], -1);
        }
    }

    @Override
    protected void applyChanges() throws SyncFailure {
        // When remote data is enabled, all local items are dropped before remote changes are
        // applied.
        if (remoteEnabled) {
            onSyncStateChanged(true);
        }
    }

    /**
     * The stored changes are read when the handler loads; a handler not loaded yet loads now.
     */
    final void ensureLoaded() {
        if (tree == null) {
            load(AppContext.getMainActivity());
        }
    }

    /**
     * 0 disables the flag grouping in SyncModelCallback.updateFlags, since flags & 0 is always 0.
     */
    protected int getVersion() {
        return 0;
    }

    /**
     * Only items for which isRemoval is true are handled, and a guid that findId cannot resolve
     * leaves the tree unchanged.
     */
    protected final void removeDeleted() {
        for (SyncItem item : (List<SyncItem>) changes.changes) {
            if (isRemoval(item)) {
                int id = findId(item.guid);
                if (id >= 0) {
                    tree.removeItem(id);
                } else {
                    String.format(Locale.US, "Try to remove unexisted item %s, do nothing", item.guid);
                }
            }
        }
    }
}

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

abstract class AbstractSyncManager extends XmlNodeMapper {

    protected ChangeStore storage = new ChangeStore();
    protected SyncModelCallback listener = new SyncModelCallback(this);

    protected final String getUuidAt(int id) {
        return id < 0 ? null : tree.getUuid(id);
    }

    protected final void fillItemBase(SyncItem item, ChangeRecord record) {
        item.type = getSourceType();
        int flags = record.flags;
        // flags == -1 marks a newly added item (action 1). Any other value is an update (action
        // 2).
        item.action = (flags == -1) ? 1 : 2;
        item.guid = getUuidAt(record.id);
        item.flags = flags;
    }

    TreeModel tree;

    AbstractSyncManager(SyncContext activity) {
        super(activity);
    }

    protected abstract TreeModel getTree();

    @Override
    public final void onActivityAttached(OperaMainActivity activity) {
        super.onActivityAttached(activity);
        tree = getTree();
    }

    @Override
    protected final void readFrom(DataInput input) throws IOException {
        // The format starts with version int 2, then removed items, then change records. Older
        // versions are rejected.
        ChangeStore storage = this.storage;
        if (input.readInt() < 2) {
            throw new IOException("An older version storage, not supported");
        }
        int removedCount = input.readInt();
        storage.removedItems.clear();
        while (removedCount-- > 0) {
            RemovedItem removed = new RemovedItem();
            removed.read(input);
            storage.removedItems.add(removed);
        }
        int changeCount = input.readInt();
        storage.changes.clear();
        while (changeCount-- > 0) {
            ChangeRecord record = new ChangeRecord();
            record.read(input);
            // Records are keyed by id, so a duplicate id keeps only the last one read.
            storage.changes.put(record.id, record);
        }
    }

    @Override
    protected final void writeTo(DataOutput output) throws IOException {
        ChangeStore storage = this.storage;
        output.writeInt(2);
        output.writeInt(storage.removedItems.size());
        for (RemovedItem removed : (ArrayList<RemovedItem>) storage.removedItems) {
            removed.write(output);
        }
        output.writeInt(storage.changes.size());
        int size = storage.changes.size();
        for (int i = 0; i < size; i++) {
            ((ChangeRecord) storage.changes.valueAt(i)).write(output);
        }
    }

    @Override
    protected void resetSyncCount() {
        stats.reset(getSourceType());
    }

    @Override
    protected void updateSyncCount() {
        stats.update(getSourceType(), response);
    }

    protected final int findId(String uuid) {
        // Null and empty uuids both give -1 without querying the tree.
        return uuid == null || TextUtils.isEmpty(uuid) ? -1 : tree.findId(uuid);
    }

    @Override
    protected void doSync(boolean clearItems) {
        int[] items = tree.getAllIds();
        for (int id : items) {
            if (clearItems || !tree.isDeleted(id)) {
                tree.removeItem(id);
            }
        }
    }

    @Override
    protected void addExtraItems(SyncRequest builder) {

    }

    protected final void addStoredItems(SyncRequest builder) {
        // Removals are sent with action 0 and only their type and guid.
        ArrayList items = storage.removedItems;
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            RemovedItem removed = (RemovedItem) iterator.next();
            int type = removed.type;
            String uuid = removed.guid;
            SyncItem item = new SyncItem();
            item.type = type;
            item.action = 0;
            item.guid = uuid;
            builder.add(item);
        }
    }

    @Override
    protected final void clearItems() {
        storage.clear();
    }

    @Override
    protected final void resetPositions() {
        // Marks every item as new (-1) so the next sync uploads the whole tree.
        storage.clear();
        int i = 0;
        int[] allIds = tree.getAllIds();
        for (int j = 0; j < allIds.length; j++) {
            storage.markChanged(allIds[i++], -1);
        }
    }

    @Override
    protected void performSync() throws SyncException {
        if (resetPending) {
            doSync(true);
        }
    }

    protected int getVersion() {
        return 0;
    }

    protected final void removeDeleted() {
        for (SyncItem item : (List<SyncItem>) response.items) {
            if (isRemoval(item)) {
                int id = findId(item.guid);
                if (id >= 0) {
                    tree.removeItem(id);
                } else {
                    // An unknown guid is skipped silently.
                    String.format(Locale.US, "Try to remove unexisted item %s, do nothing", item.guid);
                }
            }
        }
    }
}

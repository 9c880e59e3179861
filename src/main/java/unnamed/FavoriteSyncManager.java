/*
 * Syncs the favorites tree through FavoriteTreeAdapter in both directions. Outgoing, writeItems
 * walks the tree depth-first, emits a FolderItem2 or FavoriteItem2 for each item that has a stored
 * record, and then appends stored removals. Incoming, applyChanges first creates items not known
 * locally, then applies titles, urls and moves, and then deletes removed items. Local edits arrive
 * through SyncModelListener, which the constructor installs on FavoriteManager. Tree changes sit
 * between FavoriteManager beginUpdate and endUpdate and between setPagesSuspended(true) and
 * (false), and FavoritesChangedEvent tells observers.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;

import com.opera.android.settings.SettingsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

final class FavoriteSyncManager extends AbstractSyncManager {

    final FavoriteTreeAdapter model = new FavoriteTreeAdapter();

    private final SyncModelListener listener2 = new SyncModelListener(this);

    FavoriteSyncManager(LinkManager activity) {
        super(activity);

        // Registered on a singleton, so a later instance replaces the listener of an earlier one.
        FavoriteManager.getInstance().syncListener = listener2;
    }

    @Override
    public final void sendChanges(SyncRequest builder) {
        // While this setting is true the request carries a delete-pushed action for this handler;
        // applyRemote resets it after a full sync.
        if (SettingsManager.getInstance().getBoolean("sync_delete_pushed_favorite")) {
            builder.addDelPushAction(handlerId);
        }
        super.sendChanges(builder);
    }

    @Override
    public final void applyRemote(boolean fullSync) {
        // A disabled handler ignores remote data entirely, including the setting reset.
        if (enabled) {
            if (fullSync) {
                SettingsManager.getInstance().setBoolean("sync_delete_pushed_favorite", false);
            }
            super.applyRemote(fullSync);
        }
    }

    @Override
    protected final TreeModel getTree() {
        return model;
    }

    /**
     * Type 2 marks folders and 1 favorites, replacing the getType() value that fillItemBase set;
     * only FavoriteItem2 has deleteFlag, so folders skip it.
     */
    private void fillItem(SyncItem item, ItemRecord record, boolean isFolder) {
        fillItemBase(item, record);
        item.type = isFolder ? 2 : 1;
        if (!isFolder) {
            ((FavoriteItem2) item).deleteFlag = model.isDeleted(record.itemId);
        }
    }

    private static boolean isFolderItem(SyncItem item)  {
        return item.type == 2;
    }

    /**
     * Only children whose isLocked() is true are cast and locked or unlocked; calls come in
     * true/false pairs so pages end unlocked.
     */
    private static void setPagesSuspended(boolean suspended) {
        FavoriteFolder2 pages = SpeedDialManager.getInstance().rootFolder;
        int count = pages.getChildCount();
        for (int i = 0; i < count; ++i) {
            FavoriteItem3 page = pages.getChild(i);
            if (page.isLocked()) {
                FavoriteFolder2 folder = (FavoriteFolder2) page;
                if (suspended) {
                    folder.lock();
                } else {
                    folder.unlock();
                }
            }
        }
    }

    @Override
    protected final int getType() {
        return 1;
    }

    /**
     * Both favorites (type 1) and folders (type 2) are counted, since this handler sends both.
     */
    @Override
    protected final void finishSync() {
        stats.reset(1);
        stats.reset(2);
    }

    @Override
    protected final void prepareSync() {
        stats.update(1, changes);
        stats.update(2, changes);
    }

    @Override
    protected final void writeItems(SyncRequest builder) {
        super.writeItems(builder);
        // -1 is the favorites root; stored removals follow the whole tree walk.
        addChildren(builder, -1);
        addStoredItems(builder);
    }

    /**
     * Pre-order walk: each child is emitted before its descendants, and flag bits choose fields (1
     * parent, 2 next sibling, 4 title, 8 url, 16 description). A new item's flags -1 set every
     * bit, so every field is filled; flags 6 on a favorite fill only newParentUuid and title.
     * Invisible leaves and children without a record are not emitted.
     */
    private void addChildren(SyncRequest builder, int parentId) {
        SparseArray<ItemRecord> items = storage.flagsById;
        for (Integer child : (List<Integer>) model.getChildren(parentId)) {
            int childId = child;
            ItemRecord record = items.get(childId);
            if (record != null) {
                if (model.hasChildren(record.itemId)) {
                    FolderItem2 item = new FolderItem2();
                    fillItem(item, record, true);
                    if ( ((record.flags & 4) != 0)) {
                        item.title = model.getUuidById(record.itemId);
                    }
                    if ( ((record.flags & 2) != 0)) {
                        // If getNextSibling finds no visible sibling it returns -1, which
                        // getUuidAt turns into null.
                        item.parentUuid = getUuidAt(model.getNextSibling(record.itemId));
                    }
                    builder.addItem(item);
                } else if (model.isVisible(record.itemId)) {
                    FavoriteItem2 item = new FavoriteItem2();
                    fillItem(item, record, false);
                    if ( ((record.flags & 1) != 0)) {
                        item.parentUuid = getUuidAt(model.getParentId(record.itemId));
                    }
                    if ( ((record.flags & 2) != 0)) {
                        item.newParentUuid = getUuidAt(model.getNextSibling(record.itemId));
                    }
                    if ( ((record.flags & 4) != 0)) {
                        item.title = model.getUuidById(record.itemId);
                    }
                    if ( ((record.flags & 8) != 0)) {
                        item.url = BrowserApi.getDescription(record.itemId);
                    }
                    if ( ((record.flags & 16) != 0)) {
                        item.description = "";
                    }
                    builder.addItem(item);
                }
            }
            // This check is outside the record test, so folders without a stored record still have
            // their contents walked.
            if (model.hasChildren(childId)) {
                addChildren(builder, childId);
            }
        }
    }

    @Override
    protected final void onSyncStateChanged(boolean clearItems) {
        FavoriteManager.getInstance().beginUpdate();
        setPagesSuspended(true);

        // clearItems removes only the visible direct children of the root, since
        // collectDescendants is called non-recursively.
        if (clearItems) {
            List all = new ArrayList();
            model.collectDescendants(-1, all, false);
            Iterator iterator = all.iterator();
            while (iterator.hasNext()) {
                int id = (Integer) iterator.next();
                model.removeItem(id);
            }
        } else {
            // First pass removes leaves for which isDeleted is false.
            int[] allItems = model.getAllIds();
            for (int id : allItems) {
                if (!model.hasChildren(id) && !model.isDeleted(id)) {
                    model.removeItem(id);
                }
            }
            // Ids are read again because the first pass changed the tree; only folders left with
            // no children are removed.
            allItems = model.getAllIds();
            for (int id : allItems) {
                if (model.hasChildren(id) && model.getChildren(id).isEmpty()) {
                    model.removeItem(id);
                }
            }
        }

        setPagesSuspended(false);
        FavoriteManager.getInstance().endUpdate();
        // No event while a payload is being built.
        if (!buildingPayload) {
            EventBus.post(new FavoritesChangedEvent());
        }
    }

    protected final boolean supportsMove() {
        return true;
    }

    @Override
    public final int getVersion() {
        return 3;
    }

    @Override
    protected final void applyChanges() throws SyncFailure {
        FavoriteManager.getInstance().beginUpdate();

        BrowserApi.clearAll();

        // Records whether pages were locked, so the finally block unlocks only after a lock.
        boolean suspended = false;
        try {
            // When remote data is enabled this clears all local favorites through the overridden
            // onSyncStateChanged(true).
            super.applyChanges();

            // First pass: create the items that are not known locally yet
            for (SyncItem item : (List<SyncItem>) changes.changes) {
                if (!isRemoval(item)) {
                    int id = findId(item.guid);
                    if (id < 0) {
                        warnUnknownItem(id, item);
                        if (isFolderItem(item)) {
                            FolderItem2 folderItem = (FolderItem2)item;
                            String title = folderItem.title != null ?
                                    folderItem.title : "";
                            id = BrowserApi.addNode(-1, title);
                        } else {
                            FavoriteItem2 favoriteItem = (FavoriteItem2)item;
                            String title = favoriteItem.title != null ?
                                    favoriteItem.title : "";
                            if (TextUtils.isEmpty(favoriteItem.url)) {
                                fail(String.format(Locale.US, "New favorite %s (%s) without url",
                                        item.guid, title));
                            }
                            id = BrowserApi.addRootEntry(title, favoriteItem.url);
                        }
                        BrowserApi.setTitle(id, item.guid);
                    }
                }
            }

            // Pages stay locked only from here to the finally block.
            setPagesSuspended(true);
            suspended = true;

            // Second pass: apply content changes and moves
            for (SyncItem item : (List<SyncItem>) changes.changes) {
                if (!isRemoval(item)) {
                    int id = findId(item.guid);
                    if (isFolderItem(item)) {
                        FolderItem2 folderItem = (FolderItem2)item;
                        if (folderItem.title != null) {
                            model.updateItem(id, folderItem.title, null);
                        }
                        if (folderItem.parentUuid != null) {
                            // A non-empty parent uuid that cannot be found is reported through
                            // fail; a resolved target whose model.getParentId is not -1 is also
                            // reported, and the move is skipped if fail returns.
                            int parentId = findRemoteId(folderItem.parentUuid);
                            if (parentId != -1) {
                                if (model.getParentId(parentId) != -1) {
                                    fail(String.format(Locale.US, "The folder %s try to move to another folder %s",
                                            folderItem.guid, folderItem.parentUuid));
                                    continue;
                                }
                            }
                            // Folder moves pass -1 as moveItem's second argument and the resolved
                            // id as its third.
                            model.moveItem(id, -1, parentId);
                        }
                    } else {
                        FavoriteItem2 favoriteItem = (FavoriteItem2)item;
                        // A description alone still triggers the update, but only title and url
                        // are passed on.
                        if (favoriteItem.title != null || favoriteItem.url != null || favoriteItem.description != null) {
                            model.updateItem(id, favoriteItem.title,
                                    favoriteItem.url);
                        }
                        if (favoriteItem.deleteFlag) {
                            BrowserApi.markClosable(id);
                        }
                        if (favoriteItem.newParentUuid != null || favoriteItem.parentUuid != null) {
                            int oldParentId = findRemoteId(favoriteItem.parentUuid);
                            int newParentId = findRemoteId(favoriteItem.newParentUuid);
                            if (newParentId >= 0) {
                                // The target's model.getParentId must equal the resolved old
                                // parent; otherwise fail reports the mismatch.
                                if (model.getParentId(newParentId) != oldParentId) {
                                    fail(String.format(Locale.US, "%s is not parent of %s when move %s",
                                            favoriteItem.parentUuid, favoriteItem.newParentUuid, item.guid));
                                }
                            }
                            model.moveItem(id, oldParentId, newParentId);
                        }
                    }
                }
            }

            // Removals come last, after creates and moves; storage is cleared only when every step
            // succeeded, so an exception leaves local changes for the next sync.
            removeDeleted();
            storage.clear();
        } finally {
            // The finally block runs on failure too, so changes made before the error are still
            // committed, saved and announced.
            if (suspended) {
                setPagesSuspended(false);
            }
            model.commit();
            FavoriteManager.getInstance().saveState();
            FavoriteManager.getInstance().endUpdate();
            EventBus.post(new FavoritesChangedEvent());
        }
    }

    /**
     * A null or empty uuid returns -1 without a report; a non-empty unknown uuid is reported
     * through fail and yields -1 if fail returns.
     */
    private int findRemoteId(String uuid) throws SyncFailure {
        int id = findId(uuid);
        if (!TextUtils.isEmpty(uuid) && id < 0) {
            fail(String.format(Locale.US, "A remote uuid %s not found in client", uuid));
        }
        return id;
    }

    @Override
    public final String getDisplayName(String uuid) {
        return model.getUuidById(findId(uuid));
    }
}

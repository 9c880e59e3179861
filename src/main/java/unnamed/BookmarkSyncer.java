/*
 * Syncs bookmarks and folders between the BookmarkManager model and link sync records. Outgoing,
 * writeItems walks the local tree from root -1 and emits a FolderItem or BookmarkItem for each id
 * with a change record in storage, filling only the fields whose flag bits are set. Incoming,
 * applyChanges creates unknown items, then applies titles, urls and moves, then removes deleted
 * items and clears the records. The BookmarkSyncCallback registered in the constructor carries
 * model events back into the sync bookkeeping.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class BookmarkSyncer extends AbstractSyncManager {
    static final BookmarkManager bookmarkModel = BookmarkManager.getInstance();
    private final BookmarkSyncCallback callback = new BookmarkSyncCallback(this, (byte) 0);
    private final ItemTreeAdapter store = new ItemTreeAdapter();

    BookmarkSyncer(LinkManager stateStore) {
        super(stateStore);
        // The callback becomes the model's listener, so model events reach this syncer through it.
        bookmarkModel.listener = this.callback;
    }

    // item type 5 marks a folder, 4 a bookmark
    private void fillItem(SyncItem local, ItemRecord ref, boolean isFolder) {
        fillItemBase(local, ref);
        local.type = isFolder ? 5 : 4;
    }

    @Override
    protected final boolean isSyncable() {
        return true;
    }

    @Override
    protected final void prepareSync() {
        // Types 4 and 5 are both counted against the pending changes, and finishSync resets the
        // same two.
        this.stats.update(4, this.changes);
        this.stats.update(5, this.changes);
    }

    @Override
    protected final void finishSync() {
        this.stats.reset(4);
        this.stats.reset(5);
    }

    @Override
    public final String getDisplayName(String uuid) {
        return bookmarkModel.getBookmarkInfo(bookmarkModel.findIdByGuid(uuid)).title;
    }

    @Override
    protected final int getType() {
        return 4;
    }

    @Override
    public final int getVersion() {
        return 1;
    }

    /**
     * Emits the subtree under position depth-first, each folder's record before those of its
     * children; -1 is the root.
     */
    private void addChildren(SyncRequest output, int position) {
        ItemTreeAdapter tree = this.store;
        int[] childIds = ItemTreeAdapter.getChildIds(position);
        SparseArray records = this.storage.flagsById;
        for (int i : childIds) {
            // Ids without a change record are not emitted, though their subtrees are still visited
            // below.
            ItemRecord ref = (ItemRecord) records.get(i);
            if (ref != null) {
                BookmarkInfo item = bookmarkModel.getBookmarkInfo(ref.itemId);
                if (item.folder) {
                    FolderItem folder = new FolderItem();
                    fillItem(folder, ref, true);
                    // Only flagged fields are filled: bit 2 sends the title, bit 16 the uuid of
                    // the parent at its current tree position; flags 18 fill both.
                    if ((ref.flags & 2) != 0) {
                        folder.title = item.title;
                    }
                    if ((ref.flags & 16) != 0) {
                        ItemTreeAdapter tree2 = this.store;
                        folder.parentUuid = getUuidAt(ItemTreeAdapter.getPosition(ref.itemId));
                    }
                    output.addItem(folder);
                } else {
                    BookmarkItem bookmark = new BookmarkItem();
                    fillItem(bookmark, ref, false);
                    // For bookmarks bit 1 sends the model's parent uuid, bit 16 the uuid at the
                    // current position, bit 2 the title and bit 4 the url; flags 6 send only title
                    // and url.
                    if ((ref.flags & 1) != 0) {
                        bookmark.parentUuid = getUuidAt(item.parentId);
                    }
                    if ((ref.flags & 16) != 0) {
                        ItemTreeAdapter tree3 = this.store;
                        bookmark.newParentUuid = getUuidAt(ItemTreeAdapter.getPosition(ref.itemId));
                    }
                    if ((ref.flags & 2) != 0) {
                        bookmark.title = item.title;
                    }
                    if ((ref.flags & 4) != 0) {
                        bookmark.url = item.url;
                    }
                    output.addItem(bookmark);
                }
            }
            ItemTreeAdapter tree4 = this.store;
            // Every folder is descended into, recorded or not, so changes inside unchanged folders
            // are still found.
            if (ItemTreeAdapter.isFolder(i)) {
                addChildren(output, i);
            }
        }
    }

    @Override
    protected final void writeItems(SyncRequest output) {
        super.writeItems(output);
        ItemTreeAdapter tree = this.store;
        addChildren(output, -1);
        addStoredItems(output);
    }

    @Override
    protected final void onSyncStateChanged(boolean firstSync) {
        ItemTreeAdapter tree = this.store;
        List<Integer> ids = new ArrayList<>();
        tree.collectDescendants(-1, ids, false);
        for (Integer id : ids) {
            this.store.removeItem(id);
        }
    }

    @Override
    protected final TreeModel getTree() {
        return this.store;
    }

    private static boolean isFolder(SyncItem item) {
        return item.type == 5;
    }

    /**
     * Maps a remote uuid to a local position; a non-empty unknown uuid is reported through fail,
     * while a null or empty one returns findId's result unchecked.
     */
    private int lookupUuid(String uuid) throws SyncFailure {
        int position = findId(uuid);
        if (!TextUtils.isEmpty(uuid) && position < 0) {
            fail(String.format(Locale.US, "A remote uuid %s not found in client", uuid));
        }
        return position;
    }

    @Override
    protected final void applyChanges() throws SyncFailure {
        ItemTreeAdapter tree = this.store;
        try {
            super.applyChanges();
            String title = null;
            for (SyncItem item : (List<SyncItem>) this.changes.changes) {
                // Removals are skipped here and in the second pass; removeDeleted handles them.
                if (!isRemoval(item)) {
                    int position = findId(item.guid);
                    // A negative position means the item is new locally; known items change only
                    // in the second pass.
                    if (position < 0) {
                        warnUnknownItem(position, item);
                        if (isFolder(item)) {
                            FolderItem f = (FolderItem) item;
                            if (f.title != null) {
                                title = f.title;
                            } else {
                                title = "";
                            }
                            int parentPosition = lookupUuid(f.parentUuid);
                            ItemTreeAdapter tree2 = this.store;
                            String remoteGuid = item.guid;
                            BookmarkManager bm = bookmarkModel;
                            // While the model reports disabled nothing is inserted, but the loop
                            // goes on.
                            if (BookmarkManager.isEnabled()) {
                                int id = bm.generateId();
                                bm.insertNode(new BookmarkFolder(id, remoteGuid, title, 0L, parentPosition), -1, false);
                            }
                        } else {
                            BookmarkItem b = (BookmarkItem) item;
                            if (b.title != null) {
                                title = b.title;
                            } else {
                                title = "";
                            }
                            // A new bookmark needs a url, while a missing title becomes an empty
                            // string.
                            if (TextUtils.isEmpty(b.url)) {
                                fail(String.format(Locale.US, "New bookmark %s (%s) without url", item.guid, title));
                            }
                            // The new bookmark is placed by the position of newParentUuid, not
                            // parentUuid.
                            int siblingPosition = lookupUuid(b.newParentUuid);
                            ItemTreeAdapter tree3 = this.store;
                            String remoteGuid2 = item.guid;
                            String url = b.url;
                            BookmarkManager bm2 = bookmarkModel;
                            if (BookmarkManager.isEnabled()) {
                                int id2 = bm2.generateId();
                                bm2.insertNode(new UrlBookmark(id2, remoteGuid2, -1, title, url, 0L, siblingPosition), -1, false);
                            }
                        }
                    }
                }
            }
            for (SyncItem item2 : (List<SyncItem>) this.changes.changes) {
                if (!isRemoval(item2)) {
                    // Looked up again, since items created in the first pass now have positions.
                    int position2 = findId(item2.guid);
                    if (isFolder(item2)) {
                        FolderItem f2 = (FolderItem) item2;
                        // A folder updates only on a title and passes null for the url; a bookmark
                        // below updates when either title or url is set.
                        if (f2.title != null) {
                            ItemTreeAdapter tree4 = this.store;
                            ItemTreeAdapter.insertItem(position2, f2.title, null);
                        }
                        // A folder moves only when parentUuid is given, and its target must be -1
                        // or a folder whose own parent is -1; any deeper target is reported
                        // through fail.
                        if (f2.parentUuid != null) {
                            int targetFolder = lookupUuid(f2.parentUuid);
                            if (targetFolder != -1) {
                                ItemTreeAdapter tree5 = this.store;
                                if (ItemTreeAdapter.getParentId(targetFolder) != -1) {
                                    fail(String.format(Locale.US, "The folder %s try to move to another folder %s", f2.guid, f2.parentUuid));
                                    continue;
                                }
                            }
                            ItemTreeAdapter tree6 = this.store;
                            ItemTreeAdapter.setItemPosition(position2, -1, targetFolder);
                        }
                    } else {
                        BookmarkItem b2 = (BookmarkItem) item2;
                        if (b2.title != null || b2.url != null) {
                            ItemTreeAdapter tree7 = this.store;
                            ItemTreeAdapter.insertItem(position2, b2.title, b2.url);
                        }
                        // A bookmark moves only when parentUuid is given; a found newParentUuid
                        // position must have that parent, else the mismatch is reported through
                        // fail.
                        if (b2.parentUuid != null) {
                            int parentPosition2 = lookupUuid(b2.parentUuid);
                            int siblingPosition2 = lookupUuid(b2.newParentUuid);
                            if (siblingPosition2 >= 0) {
                                ItemTreeAdapter tree8 = this.store;
                                if (ItemTreeAdapter.getParentId(siblingPosition2) != parentPosition2) {
                                    fail(String.format(Locale.US, "%s is not parent of %s when move %s", b2.parentUuid, b2.newParentUuid, item2.guid));
                                }
                            }
                            ItemTreeAdapter tree9 = this.store;
                            ItemTreeAdapter.setItemPosition(position2, parentPosition2, siblingPosition2);
                        }
                    }
                }
            }
            // Deletions run after creations and moves, and records are cleared only if nothing
            // above threw.
            removeDeleted();
            this.storage.clear();
        } finally {
            ItemTreeAdapter tree10 = this.store;
        }
    }
}

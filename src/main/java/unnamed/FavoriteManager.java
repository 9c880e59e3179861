/*
 * Keeps the favorites tree in memory, keyed by id, with the root folder at -1 and each sibling
 * list chained through prevId and nextId from its folder's firstChildId. getInstance creates the
 * singleton, loads the tree from a cache stream and falls back to an empty root. Attach, move and
 * delete relink the chains, tell the listener and call scheduleSave. That posts a SaveTask which
 * rewrites the whole tree after 3 seconds. Nesting beginUpdate and endUpdate mutes the listener
 * for a batch. While restoring is set, removed items' metadata and image paths are parked in
 * pending stores, and applyPendingName later hands the paths back.
 */
package unnamed;

import android.os.Handler;
import android.util.SparseArray;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class FavoriteManager {
    public static FavoriteManager instance;
    /**
     * Maps each id to its node. Id -1 holds the root folder, which readItems, writeItems and the
     * relinking code all cast to FavoriteFolder.
     */
    public final SparseArray<FavoriteItem> items = new SparseArray<>();
    /**
     * Maps key2 to item id for keyed items of kind 0; it is filled in readItems and emptied in
     * removeItem.
     */
    private final HashMap<String, Integer> keyIndex = new HashMap<>();
    /**
     * Maps key2, parsed as an int, to item id for keyed items of kind 1.
     */
    private final HashMap<Integer, Integer> numericIndex = new HashMap<>();
    /**
     * Id of a folder, or -1 for none. deleteItem also deletes this folder once removing a
     * numeric-keyed item leaves it empty.
     */
    int focusId = -1;
    private int formatVersion;
    /**
     * Slots of active items that were removed. removeItem adds to it, it is saved with the tree,
     * and addImageItem skips the icon download when the new item's slot is listed.
     */
    ArrayList<Integer> recycledIds = new ArrayList<>();
    public boolean ready = false;
    private final String tag = "";
    private final int type = 0;
    public TabListener listener = null;
    /**
     * Told of local changes for sync.
     */
    ExtendedLoadListener syncListener = null;
    /**
     * Nesting depth of beginUpdate calls; the listener is swapped out only at depth 0.
     */
    private int updateDepth = 0;
    private TabListener heldListener = null;
    public final Handler handler = new Handler();
    public Runnable pendingSave = null;
    /**
     * While true, removeItem parks metadata and image paths instead of deleting the image file,
     * and applyPendingName does nothing.
     */
    boolean restoring = false;

    /**
     * Computed once at class initialization from the app's files directory.
     */
    static final String storageDir = AppContext.getAppContext().getFilesDir().getAbsolutePath();
    /**
     * Last id handed out by nextId; it is saved and loaded so ids keep rising across runs.
     */
    private int lastId = 0;
    /**
     * Parked image paths of inactive items; persistentNames below holds those of active items.
     * Both are looked up by item key.
     */
    private PendingPathStore tempNames = new PendingPathStore((byte) 0);
    private PendingPathStore persistentNames = new PendingPathStore((byte) 0);
    List<PendingUpdate> recordedItems = new ArrayList<>();
    List pendingList = new ArrayList();
    /**
     * Counts of deleted folders, keyed by folder title, recorded only when the count is nonzero.
     */
    Map<String, Integer> savedCounts = new HashMap<>();

    public FavoriteManager() {
    }
    public final void scheduleSave() {
        // Saves are coalesced: while one is posted, further changes add nothing. saveState clears
        // pendingSave so the next change posts again. Nothing is scheduled before ready, which
        // keeps the initial load from triggering a save.
        if (this.ready && this.pendingSave == null) {
            this.pendingSave = new SaveTask(this);
            this.handler.postDelayed(this.pendingSave, 3000L);
        }
    }

    public static String getPlaceholder() {
        return null;
    }

    static String getImageFileName(int itemId) {
        // For example, item 7 gives "favorite_IMG_7".
        return "favorite_IMG_" + itemId;
    }
    static String resolvePath(String path) {
        return storageDir + File.separator + path;
    }

    /**
     * Starts a batch of changes: the listener hears nothing until the matching endUpdate, which
     * tells it to refresh once.
     */
    public final void beginUpdate() {
        // Only the outermost call parks the listener, and nested calls just deepen the count. Each
        // call must be matched by one endUpdate.
        if (updateDepth++ == 0) {
            heldListener = listener;
            listener = null;
        }
    }

    public final void endUpdate() {
        // Only the call that brings the depth back to 0 restores the listener and sends it a
        // single onRefresh for the whole batch.
        if (--updateDepth == 0) {
            listener = heldListener;
            heldListener = null;
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    public static FavoriteManager getInstance() {
        // The root is put in before loadState because readItems fetches the folder at -1 and casts
        // it. If loading fails the root is put again, which leaves a fresh empty RootFolder at -1.
        // Setting ready afterwards lets later changes schedule saves.
        if (instance == null) {
            instance = new FavoriteManager();
            instance.addRootItem();
            FavoriteManager inst = instance;
            boolean z = inst.ready;
            if (!inst.ready) {
                if (!inst.loadState()) {
                    inst.addRootItem();
                }
                inst.ready = true;
                inst.notifyInit();
            }
        }
        return instance;
    }

    public final int getItemValue(int id) {
        // A missing id gives null, which fails both instanceof tests, so the result is 0.
        FavoriteItem values = this.items.get(id);
        if (values instanceof FavoriteFolder) {
            return ((FavoriteFolder) values).count;
        }
        if (values instanceof FavoriteImageItem) {
            return ((FavoriteImageItem) values).slot;
        }
        return 0;
    }

    public final int addImageItem(int prevId, String title, String imageUrl) {
        // With prevId -1 the item goes at the head of the root; otherwise createItem takes the
        // parent from the prevId sibling.
        FavoriteImageItem entry = createItem(-1, prevId, title, imageUrl);
        entry.setDisplayName("");
        int id = entry.getItemId();
        attachItem(id, entry);
        // The callback gets the bare file name, while the download target is the full path under
        // storageDir.
        if (!recycledIds.contains(entry.slot)) {
            String fileName = FavoriteManager.getImageFileName(id);
            CommonUtils.downloadIcon(imageUrl,
                    new File(FavoriteManager.resolvePath(fileName)),
                    SpeedDialManager.getInstance().iconSize, 2,
                    new ImageDownloadCallback(this, id, entry, fileName));
        }
        return entry.getItemId();
    }

    final FavoriteImageItem createItem(int parentId, int prevId, String title, String key) {
        // The id is taken before the parent lookup. A prevId that is not in items makes the lookup
        // throw NullPointerException.
        int id = nextId();
        if (prevId >= 0) {
            // A real previous sibling overrides the parentId argument, so the new item always
            // joins that sibling's folder.
            parentId = this.items.get(prevId).parentId;
        }
        return FavoriteItem.newItem(parentId, prevId, id, title, key);
    }

    final List getChildIds(FavoriteFolder folder) {
        List ids = new ArrayList();
        // Follows nextId from the head until -1, so an empty folder yields an empty list. Every id
        // in the chain has to be present in items.
        for (int currentId = folder.firstChildId; currentId != -1; currentId = this.items.get(currentId).nextId) {
            ids.add(Integer.valueOf(currentId));
        }
        return ids;
    }

    public final void moveItem(int itemId, int newParentId, int newPrevId) {
        // Negative or unknown ids are ignored.
        if (itemId >= 0) {
            FavoriteItem item = this.items.get(itemId);
            if (item != null) {
                int parentId = item.parentId;
                int prevId = item.prevId;
                int nextId = item.nextId;
                // With a real newPrevId, nothing happens if the item already follows it. With
                // newPrevId -1, the next test skips the move only when the item already heads
                // newParentId.
                if (newPrevId == -1 || prevId != newPrevId) {
                    if (parentId != newParentId || prevId != newPrevId) {
                        // Unlinks the item: it was either its folder's head or the next link of
                        // its previous sibling, and its old next sibling now points back past it.
                        if (prevId == -1) {
                            ((FavoriteFolder) this.items.get(parentId)).firstChildId = nextId;
                        } else {
                            this.items.get(prevId).nextId = nextId;
                        }
                        if (nextId >= 0) {
                            this.items.get(nextId).prevId = prevId;
                        }
                        int newNextId;
                        // Inserting after a sibling takes that sibling's parent and ignores
                        // newParentId. Example: with chain 1→2→3, moving 3 with newPrevId 1
                        // unlinks 3 (2.next becomes -1), then sets 1.next to 3 and 2.prev to 3,
                        // giving 1→3→2.
                        if (newPrevId != -1) {
                            FavoriteItem target = this.items.get(newPrevId);
                            newParentId = target.parentId;
                            newNextId = target.nextId;
                            target.nextId = itemId;
                        } else {
                            FavoriteFolder folder = (FavoriteFolder) this.items.get(newParentId);
                            newNextId = folder.firstChildId;
                            folder.firstChildId = itemId;
                        }
                        if (newNextId >= 0) {
                            this.items.get(newNextId).prevId = itemId;
                        }
                        item.setLinks(newParentId, newPrevId, newNextId);
                        // The listener gets the old parent, the old next sibling and the new
                        // parent, which lets it patch both chains.
                        if (this.listener != null) {
                            this.listener.onTabStateChanged(itemId, parentId, nextId, newParentId);
                        }
                        // An active image item leaving a folder may leave that folder with no
                        // active child, and updateFolderFlag then zeroes its count.
                        if (!item.isFolder && ((FavoriteImageItem) item).isActive() && parentId != newParentId) {
                            updateFolderFlag(parentId);
                        }
                        scheduleSave();
                    }
                }
            }
        }
    }

    final void attachItem(int itemId, FavoriteItem item) {
        // The item's parentId and prevId must already be set, as createItem does. A uuid is made
        // only when the item has none.
        if (item.uuid == null) {
            item.uuid = UUID.randomUUID().toString();
        }
        int parentId = item.parentId;
        int prevId = item.prevId;
        this.items.put(itemId, item);
        int nextId;
        // Splices the item in after prevId, or at the head of its folder when prevId is -1, and
        // takes over the old successor as its next sibling.
        if (prevId != -1) {
            FavoriteItem prev = this.items.get(prevId);
            nextId = prev.nextId;
            prev.nextId = itemId;
        } else {
            FavoriteFolder folder = (FavoriteFolder) this.items.get(parentId);
            nextId = folder.firstChildId;
            folder.firstChildId = itemId;
        }
        // Without a successor, item.nextId keeps its -1 default. With one, the displaced sibling
        // is also reported, because its prevId changed.
        if (nextId >= 0) {
            FavoriteItem next = this.items.get(nextId);
            next.prevId = itemId;
            item.nextId = nextId;
            if (this.listener != null) {
                this.listener.onTabMoved(itemId, parentId);
                this.listener.onTabStateChanged(nextId, next.parentId, next.nextId, next.parentId);
            }
        } else if (this.listener != null) {
            this.listener.onTabMoved(itemId, parentId);
        }
        // Link sync records the new item, so the next round sends it as added.
        if (this.syncListener != null) {
            this.syncListener.onError(itemId);
        }
        scheduleSave();
    }

    final void notifyListener(int id, boolean removed, boolean added, boolean updated) {
        // The save is scheduled even when no listener is set.
        if (this.listener != null) {
            this.listener.onTabChanged(id, removed, added, updated);
        }
        scheduleSave();
    }

    final void clearPending() {
        this.persistentNames.clear();
        this.tempNames.clear();
    }

    final void applyPendingName(FavoriteImageItem item) {
        // An item that already has an image path keeps it, and nothing is handed back while a
        // restore is still parking paths.
        if (item.imagePath != null || this.restoring) {
            return;
        }
        // Among keyed items only kind 1 takes a parked path.
        if (item.isKeyed() && ((KeyedFavoriteItem) item).kind != 1) {
            return;
        }
        String path = null;
        String itemKey = item.key;
        // Active items look in the persistent store first and then fall back to the temporary
        // store; inactive items use only the temporary one.
        if (item.isActive()) {
            path = this.persistentNames.find(itemKey);
        }

        if (path == null) {
            path = this.tempNames.find(itemKey);
        }
        if (path != null) {
            // A path found here is applied and reported as an update, which also schedules a save.
            item.setImagePath(path);
            notifyListener(item.getItemId(), false, false, true);
        }
    }

    public final void deleteItem(int itemId) {
        if (itemId >= 0) {
            int currentId = itemId;
            FavoriteItem item;
            int parentId;
            int nextId;
            while (true) {
                // Removing an id that is not present is a no-op, and the method returns before any
                // relinking or save.
                item = this.items.get(currentId);
                this.items.remove(currentId);
                if (item == null) {
                    return;
                }
                parentId = item.parentId;
                final int prevId = item.prevId;
                nextId = item.nextId;
                // Unlinks the node the same way moveItem does; the successor's parent is kept and
                // its prevId becomes the removed node's prevId.
                if (prevId == -1) {
                    ((FavoriteFolder) this.items.get(parentId)).firstChildId = nextId;
                } else {
                    this.items.get(prevId).nextId = nextId;
                }
                if (nextId >= 0) {
                    FavoriteItem next = this.items.get(nextId);
                    next.setLinks(parentId, prevId, next.nextId);
                }
                boolean removedNumeric = false;
                if (item.isFolder) {
                    // A nonzero count is kept under the folder's title before the folder
                    // disappears.
                    int count = ((FavoriteFolder) item).count;
                    if (count != 0) {
                        this.savedCounts.put(item.title, count);
                    }
                    int childId = ((FavoriteFolder) item).firstChildId;
                    while (childId != -1) {
                        FavoriteItem child = this.items.get(childId);
                        this.items.remove(childId);
                        // nextId walks the children, so it ends at -1 for a removed folder
                        nextId = child.nextId;
                        // Children are removed with updateFolder false, because the folder they
                        // belong to is being deleted anyway. Each child is reported with the
                        // folder as its parent.
                        removeItem((FavoriteImageItem) child, false);
                        if (this.listener != null) {
                            this.listener.onTabDataChanged(childId, currentId, nextId, child.uuid);
                        }
                        childId = nextId;
                    }
                    if (currentId == this.focusId) {
                        this.focusId = -1;
                    }
                } else {
                    // True only for a kind 1 keyed item, which is what can cascade into deleting
                    // the focus folder.
                    removedNumeric = removeItem((FavoriteImageItem) item, true);
                }
                if (removedNumeric) {
                    // Example: focus folder 5 holds only numeric-keyed item 9. Deleting 9 empties
                    // 5, so 9 is reported, currentId becomes 5 and the loop deletes folder 5. That
                    // clears focusId and breaks, and 5 is reported after the loop.
                    if (this.focusId == -1 || ((FavoriteFolder) this.items.get(this.focusId)).firstChildId != -1) {
                        break;
                    } else {
                        if (this.listener != null) {
                            this.listener.onTabDataChanged(currentId, parentId, nextId, item.uuid);
                        }
                        currentId = this.focusId;
                    }
                } else {
                    break;
                }
            }
            if (this.listener != null) {
                this.listener.onTabDataChanged(currentId, parentId, nextId, item.uuid);
            }
            scheduleSave();
        }
    }

    private boolean removeItem(FavoriteImageItem item, boolean updateFolder) {
        boolean isNumeric = false;
        // During a restore, an active item's metadata is recorded and its image path is parked
        // under its key. The path is then cleared, so the file deletion below skips it.
        if (this.restoring) {
            if (item.isActive()) {
                PendingUpdate record = new PendingUpdate(item.key, item.cacheCount, item.slot, item.flags, item.level, item.label);
                this.recordedItems.add(record);
            }
            if (item.imagePath != null) {
                PendingPathStore store = item.isActive() ? this.persistentNames : this.tempNames;
                String key = item.key;
                String path = item.imagePath;
                List list = (List) store.pathsByKey.get(key);
                if (list == null) {
                    list = new ArrayList();
                    list.add(path);
                    store.pathsByKey.put(key, list);
                } else {
                    list.add(path);
                }
                item.setImagePath(null);
            }
        }
        if (item.isKeyed()) {
            KeyedFavoriteItem keyed = (KeyedFavoriteItem) item;
            // Kind 1 parses key2 as an int, so a non-numeric key2 throws NumberFormatException
            // here.
            switch (keyed.kind) {
                case 0:
                    this.keyIndex.remove(keyed.key2);
                    break;
                case 1:
                    isNumeric = true;
                    int keyInt = Integer.parseInt(keyed.key2);
                    this.numericIndex.remove(Integer.valueOf(keyInt));
                    break;
            }
        }
        String thumbnail = item.thumbnailPath;
        if (thumbnail != null) {
            new File(thumbnail).delete();
        }
        String savedName = item.imagePath;
        if (savedName != null) {
            new File(savedName).delete();
        }
        // An active item's slot goes to recycledIds. Its parent's active flag is rechecked only
        // when the caller asks, since deleteItem skips this for children of a folder being
        // removed.
        if (item.isActive()) {
            this.recycledIds.add(Integer.valueOf(item.slot));
            this.recycledIds.size();
            if (updateFolder) {
                updateFolderFlag(item.parentId);
            }
        }
        return isNumeric;
    }

    /**
     * Walks the tree depth-first from folderId. It reports each child to the listener, and any
     * exception thrown there is printed and the walk goes on. Folders are recursed and image items
     * get applyPendingName.
     */
    private void clearFolder(int folderId) {
        FavoriteItem child;
        int childId = ((FavoriteFolder) this.items.get(folderId)).firstChildId;
        while (childId != -1) {
            child = this.items.get(childId);
            try {
                this.listener.onTabMoved(childId, folderId);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            if (child.isFolder) {
                clearFolder(childId);
            } else {
                applyPendingName((FavoriteImageItem) child);
            }
            childId = child.nextId;
        }
    }

    private void updateFolderFlag(int folderId) {
        FavoriteItem folder = this.items.get(folderId);
        // Missing ids, non-folders and folders whose count is already 0 are left alone.
        if (folder == null || !folder.isFolder) {
            return;
        }
        FavoriteFolder f = (FavoriteFolder) folder;
        if (f.count == 0) {
            return;
        }
        boolean hasActiveChild = false;
        // Only direct children are checked; the count is zeroed when none of them is an active
        // image item.
        Iterator ids = getChildIds(f).iterator();
        while (true) {
            if (!ids.hasNext()) {
                break;
            }
            int childId = ((Integer) ids.next()).intValue();
            FavoriteItem c = this.items.get(childId);
            if (!c.isFolder && ((FavoriteImageItem) c).isActive()) {
                hasActiveChild = true;
                break;
            }
        }
        if (!hasActiveChild) {
            f.count = 0;
        }
    }

    private static String readNullableString(DataInputStream dis) throws IOException {
        // A flag byte of 0 means null; any other value is followed by the string in modified UTF-8
        // with a two-byte length.
        if (dis.readByte() != 0) {
            return dis.readUTF();
        }
        return null;
    }

    private static void writeNullableString(DataOutputStream dos, String value) throws IOException {
        if (value != null) {
            dos.writeByte(1);
            // writeUTF throws UTFDataFormatException for a string over 65535 encoded bytes.
            dos.writeUTF(value);
        } else {
            dos.writeByte(0);
        }
    }

    final void notifyInit() {
        // Only with a listener: it gets onUpdate, and then the whole tree is walked from the root.
        if (this.listener != null) {
            try {
                TabListener fl = this.listener;
                this.items.size();
                fl.onUpdate();
            } catch (Throwable th) {
                th.printStackTrace();
            }
            clearFolder(-1);
        }
    }

    private void addRootItem() {
        // Replaces whatever is stored at -1 with a new, empty root.
        this.items.put(-1, new RootFolder());
    }

    private boolean loadState() {
        // Layout: a version byte (1 to 5 accepted), from version 2 a byte kept in formatVersion,
        // the tree, lastId, an int skipped before version 5, and focusId. Version 1 then has a
        // byte count of ints that are skipped. Last come a byte count of recycled slots and the
        // slots as ints.
        DataInputStream dis = CommonUtils.openCacheInput(17, "all");
        if (dis != null) {
            try {
                int formatVersion = dis.readByte();
                if (formatVersion <= 0 || formatVersion > 5) {
                    CommonUtils.closeAllQuietly(dis);
                    return false;
                }
                if (formatVersion >= 2) {
                    this.formatVersion = dis.readByte();
                }
                readItems(dis, -1, formatVersion);
                this.lastId = dis.readInt();
                if (formatVersion < 5) {
                    dis.readInt();
                }
                this.focusId = dis.readInt();
                int i;
                if (formatVersion == 1) {
                    int legacyCount = dis.readByte();
                    for (i = 0; i < legacyCount; i++) {
                        dis.readInt();
                    }
                }
                // The count is a signed byte, so a stored value above 127 reads as negative and no
                // slots are loaded.
                int recycledCount = dis.readByte();
                ArrayList<Integer> recycled = new ArrayList<>();
                for (i = 0; i < recycledCount; i++) {
                    recycled.add(Integer.valueOf(dis.readInt()));
                }
                this.recycledIds = recycled;
                CommonUtils.closeAllQuietly(dis);
                return true;
            } catch (Throwable th) {
                CommonUtils.closeAllQuietly(dis);
                return false;
            }
        }
        return false;
    }

    private void readItems(DataInputStream dis, int parentId, int formatVersion) {
        try {
            FavoriteFolder folder = (FavoriteFolder) this.items.get(parentId);
            // For a freshly created folder this is -1. Each child read is then appended after the
            // previous one, with its prevId passed to the constructor and the previous node's
            // nextId pointing to it.
            int prevId = folder.firstChildId;
            int childCount = dis.readInt();
            while (childCount > 0) {
                int itemId = dis.readInt();
                // Data from before version 3 has no uuids, so each item gets a fresh random one.
                String uuid = formatVersion >= 3 ? readNullableString(dis) : UUID.randomUUID().toString();
                String title = readNullableString(dis);
                byte itemType = dis.readByte();
                // Type 0 is a folder and is allowed only directly under the root; it is followed
                // by its count and, recursively, its own children.
                if (itemType == 0) {
                    if (parentId != -1) {
                        throw new Throwable("Invalid favorite data");
                    }
                    int count = dis.readInt();
                    FavoriteFolder subFolder = FavoriteItem.newFolder(prevId, itemId, title);
                    subFolder.count = count;
                    this.items.put(itemId, subFolder);
                    readItems(dis, itemId, formatVersion);
                } else {
                    FavoriteImageItem item;
                    if (itemType == 1) {
                        String path = readNullableString(dis);
                        if (formatVersion == 1) {
                            readNullableString(dis);
                        }
                        item = FavoriteItem.newItem(parentId, prevId, itemId, title, path);
                        item.setDisplayName(readNullableString(dis));
                    } else if (itemType == 2) {
                        byte namespaceKind = dis.readByte();
                        String namespaceKey = dis.readUTF();
                        switch (namespaceKind) {
                            case 0:
                                this.keyIndex.put(namespaceKey, itemId);
                                break;
                            case 1: // numeric key
                                this.numericIndex.put(Integer.parseInt(namespaceKey), itemId);
                                break;
                            default:
                                throw new Throwable("Invalid favorite data");
                        }
                        String path = readNullableString(dis);
                        if (formatVersion == 1) {
                            readNullableString(dis);
                        }
                        item = new KeyedFavoriteItem(parentId, prevId, itemId, title, path, namespaceKind, namespaceKey);
                    } else
                        throw new Throwable("Invalid favorite data");
                    String thumbnailPath = readNullableString(dis);
                    if (item.thumbnailPath != thumbnailPath) {
                        item.thumbnailPath = thumbnailPath;
                    }
                    item.setImagePath(readNullableString(dis));
                    // The order level, cacheCount, slot, flags must mirror writeItems, while
                    // setMetadata takes them in a different order.
                    int itemLevel = dis.readInt();
                    int itemCacheCount = dis.readInt();
                    int itemSlot = dis.readInt();
                    int itemFlags = dis.readInt();
                    String label = formatVersion >= 4 ? readNullableString(dis) : null;
                    item.setMetadata(itemCacheCount, itemSlot, itemFlags, itemLevel, label);
                    this.items.put(itemId, item);
                }
                this.items.get(itemId).uuid = uuid;
                if (prevId == -1) {
                    folder.firstChildId = itemId;
                } else {
                    this.items.get(prevId).nextId = itemId;
                }
                int i = childCount - 1;
                prevId = itemId;
                childCount = i;
            }
        } catch (Throwable th) {
            throw new RuntimeException(th);
        }
    }

    private void writeItems(DataOutputStream dos, int parentId) throws IOException {
        // First walks the chain to count the children, because the count is written before them.
        FavoriteFolder folder = (FavoriteFolder) this.items.get(parentId);
        int totalCount = 0;
        int currentId = folder.firstChildId;
        while (currentId != -1) {
            currentId = this.items.get(currentId).nextId;
            totalCount++;
        }
        dos.writeInt(totalCount);
        int id = folder.firstChildId;
        while (totalCount > 0) {
            dos.writeInt(id);
            writeNullableString(dos, this.items.get(id).uuid);
            writeNullableString(dos, this.items.get(id).title);
            // Only children of the root are written as folders (type 0 with the count, then their
            // children); every other node is cast to an image item.
            if (parentId == -1 && this.items.get(id).isFolder) {
                dos.writeByte(0);
                dos.writeInt(((FavoriteFolder) this.items.get(id)).count);
                writeItems(dos, id);
            } else {
                FavoriteImageItem item = (FavoriteImageItem) this.items.get(id);
                // Keyed items write type 2, then kind and key2; plain items write type 1. The key
                // follows in both cases.
                if (item.isKeyed()) {
                    KeyedFavoriteItem entry = (KeyedFavoriteItem) item;
                    dos.writeByte(2);
                    dos.writeByte(entry.kind);
                    dos.writeUTF(entry.key2);
                } else {
                    dos.writeByte(1);
                }
                writeNullableString(dos, item.key);
                // Only plain items carry a display name, which matches readItems reading one only
                // for type 1.
                if (!item.isKeyed()) {
                    writeNullableString(dos, item.displayName);
                }
                writeNullableString(dos, item.thumbnailPath);
                writeNullableString(dos, item.imagePath);
                dos.writeInt(item.level);
                dos.writeInt(item.cacheCount);
                dos.writeInt(item.slot);
                dos.writeInt(item.flags);
                writeNullableString(dos, item.label);
            }
            id = this.items.get(id).nextId;
            totalCount--;
        }
    }

    static boolean isNumericKeyed(FavoriteImageItem data) {
        return (data instanceof KeyedFavoriteItem) && ((KeyedFavoriteItem) data).kind == 1;
    }

    public final void saveState() {
        // Always writes version 5, which has no spare int after lastId and always includes a label
        // for each item.
        DataOutputStream output = CommonUtils.openCacheOutput(17, "all");
        try {
            output.writeByte(5);
            output.writeByte((byte) (this.formatVersion & 255));
            writeItems(output, -1);
            output.writeInt(this.lastId);
            output.writeInt(this.focusId);
            int size = this.recycledIds.size();
            output.writeByte((byte) recycledIds.size());
            for (Integer val : this.recycledIds) {
                output.writeInt(val.intValue());
            }
            if (this.listener != null) {
                // The listener hears onRefresh only when every write has succeeded.
                this.listener.onRefresh();
            }
        } catch (Throwable t) {
            // write errors are ignored
        } finally {
            CommonUtils.closeAllQuietly(output);
        }
        // Cleared on every path, so a failed save does not block later scheduling.
        this.pendingSave = null;
    }

    final int nextId() {
        do {
            // Ids are always positive: on overflow past Integer.MAX_VALUE the counter restarts at
            // 1, and ids still in use are skipped. Example: lastId 4 with 5 taken returns 6.
            this.lastId++;
            if (this.lastId <= 0) {
                this.lastId = 1;
            }
        } while (this.items.get(this.lastId) != null);
        return this.lastId;
    }
}

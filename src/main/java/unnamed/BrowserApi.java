/*
 * Static entry points that read and change three singletons: the FavoriteManager item tree, the
 * HistoryStore visit list and the SearchHistory term list. FavoriteManager items are looked up by
 * integer id, and folders link their children through firstChildId and each child's nextId, ending
 * at -1. Id -1 is used as the root, both for walks and for new top-level entries. Most getters
 * return a raw item field under a different name, so check the field each one reads. clearAll
 * opens a restore phase by setting restoring, and applyPending closes it by consuming the recorded
 * updates, the pending list and the saved counts gathered in between.
 */
package unnamed;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class BrowserApi {
    /**
     * Created eagerly when the class loads; the methods below are static and never read it.
     */
    private static BrowserApi instance = new BrowserApi();

    private BrowserApi() {
    }

    public static void sync() {
    }

    public static BrowserApi getInstance() {
        return instance;
    }

    /**
     * Like most getters here, this dereferences items.get(i) without a null check, so the caller
     * must pass an id that is present, unlike getFirstVisibleChild which tests for null.
     */
    public static boolean isFolder(int i) {
        return FavoriteManager.getInstance().items.get(i).isFolder;
    }

    public static boolean isClosable(int i) {
        return FavoriteManager.getInstance().items.get(i).isActive();
    }

    /**
     * Returns the uuid field, which setTitle also writes; getKey is the method that returns the
     * item's title field.
     */
    public static String getTitle(int i) {
        return FavoriteManager.getInstance().items.get(i).uuid;
    }

    /**
     * Scans by storage position but returns the matching item's own id from getItemId, not the
     * position. A null or empty uuid, or no match, gives -1.
     */
    public static int findByUuid(String uuid) {
        FavoriteManager mgr = FavoriteManager.getInstance();
        if (!TextUtils.isEmpty(uuid)) {
            for (int i = 0; i < mgr.items.size(); i++) {
                FavoriteItem item = mgr.items.valueAt(i);
                if (uuid.equals(item.uuid)) {
                    return item.getItemId();
                }
            }
        }
        return -1;
    }

    public static List<Integer> getChildren(int i) {
        FavoriteManager mgr = FavoriteManager.getInstance();
        FavoriteItem item = mgr.items.get(i);
        // Null for plain items; for folders, whatever list getChildIds builds from the folder.
        return item.isFolder ? mgr.getChildIds((FavoriteFolder) item) : null;
    }

    public static int getLevel(int i) {
        // getLevel reads prevId, getPosition reads parentId and getParentId reads nextId.
        return FavoriteManager.getInstance().items.get(i).prevId;
    }

    public static int getCount(int i) {
        FavoriteItem entry = FavoriteManager.getInstance().items.get(i);
        // Only image items carry level; folders and any other type report 0.
        if (entry instanceof FavoriteImageItem) {
            return ((FavoriteImageItem) entry).level;
        }
        return 0;
    }

    public static String getUrl(int i) {
        FavoriteItem item = FavoriteManager.getInstance().items.get(i);
        // getUrl and getDescription both return the image item's key; any non-folder is assumed to
        // be a FavoriteImageItem.
        if (!item.isFolder) return ((FavoriteImageItem) item).key;
        return null;
    }

    public static String getDescription(int i) {
        FavoriteItem item = FavoriteManager.getInstance().items.get(i);
        if (item.isFolder) return null;
        String key = ((FavoriteImageItem) item).key;
        return key;
    }

    public static String getRevision(int i) {
        // The cast is unconditional, so only image-item ids may be passed here.
        return ((FavoriteImageItem) FavoriteManager.getInstance().items.get(i)).label;
    }

    public static String getResolvedUrl(int i) {
        FavoriteItem item;
        item = FavoriteManager.getInstance().items.get(i);
        // The stored imagePath goes through FavoriteManager.resolvePath before it is returned;
        // folders give null.
        if (!item.isFolder) return FavoriteManager.resolvePath(((FavoriteImageItem) item).imagePath);
        return null;
    }

    public static String getKey(int i) {
        return FavoriteManager.getInstance().items.get(i).title;
    }

    public static int getVisibility(int i) {
        // A nonzero value counts as visible in getFirstVisibleChild and getLastVisibleChild, and
        // marks image items for deletion in compactTree.
        return FavoriteManager.getInstance().getItemValue(i);
    }

    public static String getStateString() {
        FavoriteManager.getInstance();
        return FavoriteManager.getPlaceholder();
    }

    public static String getAppKey() {
        return "YOUR_APP_KEY";
    }

    public static int getPosition(int i) {
        return FavoriteManager.getInstance().items.get(i).parentId;
    }

    public static int getParentId(int i) {
        return FavoriteManager.getInstance().items.get(i).nextId;
    }

    public static long getLastVisitTime(int i) {
        return HistoryStore.getInstance().entriesById.get(i).visitTime;
    }

    public static String getHistoryTitle(int i) {
        return HistoryStore.getInstance().entriesById.get(i).title;
    }

    public static String getHistoryUrl(int i) {
        return HistoryStore.getInstance().entriesById.get(i).url;
    }

    public static int getVisitCount(int i) {
        return HistoryStore.getInstance().entriesById.get(i).visitCount;
    }

    public static String getSearchTerm(int i) {
        return SearchHistory.getInstance().idToTerm.get(i);
    }

    public static int getSavedPagesId() {
        return FavoriteManager.getInstance().focusId;
    }

    public static int getFirstVisibleChild() {
        FavoriteManager mgr = FavoriteManager.getInstance();
        FavoriteItem rootEntry = mgr.items.get(-1);
        if (rootEntry == null || !rootEntry.isFolder) return -1;
        // Walks the root's child chain and returns the first child with a nonzero value. Example:
        // children 3→7→9 with values 0,5,0 return 7, and all zeros return -1.
        for (int i = ((FavoriteFolder) rootEntry).firstChildId; i != -1; i = mgr.items.get(i).nextId)
            if (mgr.getItemValue(i) != 0) return i;
        return -1;
    }

    public static int getLastVisibleChild(int i) {
        FavoriteManager mgr = FavoriteManager.getInstance();
        FavoriteItem entry = mgr.items.get(i);
        if (entry == null || !entry.isFolder) return -1;
        int visible = -1;
        // Same walk as getFirstVisibleChild but keeps overwriting the match, so it ends on the
        // last visible child: values 0,5,2 for children 3→7→9 return 9.
        for (int i2 = ((FavoriteFolder) entry).firstChildId; i2 != -1; i2 = mgr.items.get(i2).nextId)
            if (mgr.getItemValue(i2) != 0) visible = i2;
        return visible;
    }

    /**
     * Returns the last child in the folder's chain whatever its visibility; -1 for a plain item or
     * an empty folder. A folder without an entry here throws on the isFolder read.
     */
    public static int getRootParent(int i) {
        FavoriteManager mgr = FavoriteManager.getInstance();
        FavoriteItem entry = mgr.items.get(i);
        if (!entry.isFolder) return -1;
        int first = ((FavoriteFolder) entry).firstChildId;
        if (first == -1) return -1;
        int next;
        while ((next = mgr.items.get(first).nextId) != -1) {
            first = next;
        }
        return first;
    }

    public static String getDefaultString() {
        return "";
    }

    /**
     * Takes a fresh id from nextId and attaches a folder with its count left at whatever newFolder
     * sets; addFolder does the same but sets count to i2 before attaching.
     */
    public static int addNode(int i, String str) {
        FavoriteManager mgr = FavoriteManager.getInstance();
        int newId = mgr.nextId();
        mgr.attachItem(newId, FavoriteItem.newFolder(i, newId, str));
        return newId;
    }

    public static int addRootEntry(String str, String str2) {
        // -1 is the id the visible-child walks treat as the root.
        return FavoriteManager.getInstance().addImageItem(-1, str, str2);
    }

    public static int addFolder(int i, int i2, String str) {
        FavoriteManager mgr = FavoriteManager.getInstance();
        int newId = mgr.nextId();
        FavoriteFolder folder = FavoriteItem.newFolder(i, newId, str);
        folder.count = i2;
        mgr.attachItem(newId, folder);
        return newId;
    }

    public static int addPage(int parentId, int level, int count, String title, String url, String desc, byte[] data) {
        FavoriteManager mgr = FavoriteManager.getInstance();
        // createItem assigns the id read back by getItemId. The image bytes are saved and the
        // returned path stored before attachItem, so the item is complete when attached.
        FavoriteImageItem item = mgr.createItem(parentId, level, title, url);
        item.setMetadata(100, count, 100, 0, desc);
        item.setImagePath(item.saveBytes(data));
        mgr.attachItem(item.getItemId(), item);
        return item.getItemId();
    }

    public static int addBookmark(int level, String s1, String s2, String s3, byte[] data) {
        FavoriteManager mgr = FavoriteManager.getInstance();
        // A top-level entry with 0 as the second metadata value, unlike addPage which passes its
        // count there.
        FavoriteImageItem entry = mgr.createItem(-1, level, s1, s2);
        entry.setMetadata(100, 0, 100, 0, s3);
        entry.setImagePath(entry.saveBytes(data));
        int id = entry.getItemId();
        // A later bookmark with the same URL moves focusId to its own id.
        if ("action://savedpages".equals(s2)) {
            FavoriteManager.getInstance().focusId = id;
        }
        mgr.attachItem(id, entry);
        return id;
    }

    public static void updateEntry(int i, String str, String str2) {
        FavoriteManager mgr = FavoriteManager.getInstance();
        // With both arguments null nothing is looked up or reported.
        if (str == null && str2 == null) return;
        FavoriteItem entry = mgr.items.get(i);
        boolean titleChanged = false;
        boolean keyChanged = false;
        // setTitle's return value decides whether the title counts as changed.
        if (str != null && entry.setTitle(str)) {
            titleChanged = true;
        }
        if (!entry.isFolder && str2 != null) {
            FavoriteImageItem img = (FavoriteImageItem) entry;
            // The comparison is by reference, so any other String instance, even with equal text,
            // is stored and reported as a key change.
            if (img.key != str2) {
                img.key = str2;
                keyChanged = true;
            }
        }
        // The listener is told only when the title or key changed.
        if (!titleChanged && !keyChanged) return;
        mgr.notifyListener(i, titleChanged, keyChanged, false);
    }

    public static void updatePage(int i, String str, String str2, byte[] data) {
        FavoriteManager mgr = FavoriteManager.getInstance();
        FavoriteItem entry = mgr.items.get(i);
        // Folders and missing ids are ignored.
        if (!(entry instanceof FavoriteImageItem)) return;
        FavoriteImageItem item = (FavoriteImageItem) entry;
        boolean titleChanged = item.setTitle(str);
        boolean hasImage = false;
        // The label and image are touched only when new bytes arrive; with null data only the
        // title can change.
        if (data != null) {
            if (item.label != str2) item.label = str2;
            hasImage = item.setImagePath(item.saveBytes(data));
        }
        // Called even when nothing changed; the key flag is always false here.
        mgr.notifyListener(i, titleChanged, false, hasImage);
    }

    public static void removeEntry(int i) {
        FavoriteManager.getInstance().deleteItem(i);
    }

    public static void compactTree() {
        FavoriteManager mgr = FavoriteManager.getInstance();
        // Ids are gathered first and deleted afterwards, so items is not changed while being
        // walked by position.
        ArrayList<Integer> cache = new ArrayList<Integer>();
        ArrayList<Integer> folders = new ArrayList<Integer>();
        for (int i = 0; i < mgr.items.size(); i++) {
            int id = mgr.items.keyAt(i);
            FavoriteItem entry = mgr.items.get(id);
            // Visible image items are the ones removed.
            if (mgr.getItemValue(id) != 0 && (entry instanceof FavoriteImageItem)) {
                cache.add(id);
            }
            if (entry.isFolder) {
                folders.add(id);
            }
        }
        for (int id : cache) {
            mgr.deleteItem(id);
        }
        // Runs on the folder list taken before the deletions above, so child counts reflect the
        // removals.
        for (int id : folders) {
            FavoriteFolder folder = (FavoriteFolder) mgr.items.get(id);
            List<Integer> children = mgr.getChildIds(folder);
            int size = children.size();
            if (size == 0) {
                mgr.deleteItem(id);
            } else if (size == 1) {
                mgr.moveItem(children.get(0), -1, folder.prevId);
                mgr.deleteItem(id);
            } else {
                folder.count = 0;
            }
        }
    }

    public static void clearAll() {
        FavoriteManager mgr = FavoriteManager.getInstance();
        // Empties everything applyPending consumes and sets restoring, so updates recorded from
        // here on are applied by the next applyPending.
        mgr.recordedItems.clear();
        mgr.clearPending();
        mgr.restoring = true;
        mgr.pendingList.clear();
        mgr.savedCounts.clear();
    }

    /**
     * Marks an entry as closable, as pushed entries are (see addPage).
     */
    public static void markClosable(int i) {
        // Keeps the item's slot, flags, level and label, rewriting only the first metadata value;
        // folders are ignored.
        FavoriteItem item = FavoriteManager.getInstance().items.get(i);
        if (item instanceof FavoriteImageItem) {
            FavoriteImageItem entry = (FavoriteImageItem) item;
            entry.setMetadata(100, entry.slot, entry.flags, entry.level, entry.label);
        }
    }

    public static void moveEntry(int i, int i2, int i3) {
        FavoriteManager.getInstance().moveItem(i, i2, i3);
    }

    public static void setTitle(int i, String str) {
        // Writes the uuid field, which getTitle reads back.
        FavoriteManager.getInstance().items.get(i).uuid = str;
    }

    public static int[] getSortedHistoryIds() {
        HistoryStore store = HistoryStore.getInstance();
        // Sorts a copy by HistoryEntry's natural order, leaving store.entries in its newest-first
        // order, which getHistoryIds returns unchanged.
        ArrayList<HistoryEntry> copy = new ArrayList<HistoryEntry>(store.entries);
        Collections.sort(copy);
        return store.toIds(copy);
    }

    public static int[] getHistoryIds() {
        HistoryStore store = HistoryStore.getInstance();
        return store.toIds(store.entries);
    }

    public static int[] getSearchTermIds() {
        SearchHistory search = SearchHistory.getInstance();
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (String t : search.terms) {
            // Ids are assigned on first sight and kept in both maps, so the same term gets the
            // same id on later calls until clearSearchHistory empties the maps.
            Integer id = search.termToId.get(t);
            if (id == null) {
                id = search.nextId();
                search.idToTerm.put(id, t);
                search.termToId.put(t, id);
            }
            ids.add(id);
        }
        return SearchHistory.toIds(ids);
    }

    public static void addHistoryListener(HistoryListener listener) {
        HistoryStore.getInstance().addListener(listener);
    }

    public static void removeHistoryListener(HistoryListener listener) {
        HistoryStore.getInstance().listeners.remove(listener);
    }

    public static String resolveHistoryUrl(String url) {
        HistoryStore.getInstance();
        return HistoryStore.resolveUrl(url);
    }

    public static void recordVisit(String url, String fullUrl, String title) {
        HistoryStore store = HistoryStore.getInstance();
        // Nothing is recorded when both the full URL and the title are empty; nulls become empty
        // strings only after that test.
        if (TextUtils.isEmpty(fullUrl) && TextUtils.isEmpty(title)) return;
        if (url == null) url = "";
        if (fullUrl == null) fullUrl = "";
        if (title == null) title = "";
        if (!HistoryStore.isValidUrl(fullUrl)) return;
        long t = System.currentTimeMillis();
        String normalized = HistoryStore.normalizeUrl(fullUrl);
        HistoryEntry existing = null;
        // Entries match on normalized URL, and only the first match is updated.
        for (HistoryEntry e : store.entries) {
            if (normalized.equals(HistoryStore.normalizeUrl(e.url))) {
                existing = e;
                break;
            }
        }
        if (existing != null) {
            existing.title = title;
            existing.touch(t);
            // Example for the estimate below: with an average of 1000 and an interval of 500 the
            // new average is (500+4000)/5 = 900; with an interval of 2000 it is (2000+9000)/10 =
            // 1100. The -1 start value gets its own formula.
            long interval = System.currentTimeMillis() - existing.visitTime;
            // Running estimate of the interval between visits
            existing.averageInterval = existing.averageInterval == -1 ? Math.abs((int) interval + 2419200) :
                    existing.averageInterval > interval ? Math.abs((int) (interval + (existing.averageInterval << 2)) / 5) :
                            Math.abs((int) (interval + existing.averageInterval * 9) / 10);
            existing.visitCount++;
            // A revisited entry moves to the front, so entries stay ordered by most recent visit.
            store.entries.remove(existing);
            store.entries.add(0, existing);
            store.saveEntry(existing);
        }
        if (existing == null) {
            // -1 is the starting value the interval estimate tests for.
            existing = new HistoryEntry(url, fullUrl, title, System.currentTimeMillis(), -1);
            existing.visitCount = 1;
            store.entries.add(0, existing);
            // Caps the list at 500 entries by dropping the last, least recent one and removing it
            // from the index.
            if (store.entries.size() > 500) {
                store.unindex(store.entries.remove(store.entries.size() - 1));
            }
            int id = store.addEntry(existing);
            // Listeners hear about new entries only; a revisit is saved but not announced here.
            for (HistoryListener l : store.listeners) l.onHistoryAdded(id);
        }
        // Runs after both the update and the insert.
        store.save();
    }

    public static void renameHistoryEntry(String url, String title) {
        HistoryStore store = HistoryStore.getInstance();
        if (!HistoryStore.isValidUrl(url)) return;
        String normalized = HistoryStore.normalizeUrl(url);
        // Only the first entry with the same normalized URL is renamed; save runs even when none
        // matches.
        for (HistoryEntry e : store.entries) {
            if (normalized.equals(HistoryStore.normalizeUrl(e.url))) {
                e.title = title;
                store.saveEntry(e);
                break;
            }
        }
        store.save();
    }

    public static void clearHistory() {
        HistoryStore store = HistoryStore.getInstance();
        // Listeners (the suggestions' history index) hear each entry go.
        for (HistoryEntry entry : new java.util.ArrayList<HistoryEntry>(store.entries)) {
            store.unindex(entry);
        }
        store.entries.clear();
        store.persist();
        store.deleteStorage();
    }

    public static void removeHistoryEntry(int id) {
        HistoryStore store = HistoryStore.getInstance();
        HistoryEntry entry = store.entriesById.get(id);
        // Unknown ids are ignored. The entry is removed and persisted before it is unindexed.
        if (entry != null) {
            store.entries.remove(entry);
            store.persist();
            store.unindex(entry);
        }
    }

    public static void addSearchListener(SearchListener l) {
        SearchHistory search = SearchHistory.getInstance();
        // Every call reloads the terms from the "search" cache input, replacing those in memory.
        DataInputStream is = CommonUtils.openCacheInput(4, "search");
        if (is != null) {
            try {
                // Only a first byte of 1 is accepted. The count is a signed byte, so a negative
                // value reads no terms.
                if (is.readByte() == 1) {
                    int count = is.readByte();
                    search.terms.clear();
                    for (int i = 0; i < count; i++) {
                        search.terms.add(is.readUTF());
                    }
                    search.notifyChanged();
                }
            } catch (Throwable t) {
                // A read failure leaves the term list empty rather than partly loaded.
                search.terms.clear();
            } finally {
                CommonUtils.closeAllQuietly(is);
            }
        }
        // The listener is added after loading, so it is not yet registered when that load calls
        // notifyChanged.
        search.listeners.add(l);
    }

    public static void addSearchTerm(String term) {
        SearchHistory search = SearchHistory.getInstance();
        // Removing first keeps each term once; a repeated term just moves to the front.
        search.terms.remove(term);
        search.terms.add(0, term);
        // Capped at 20 terms by dropping the oldest, last one.
        if (search.terms.size() > 20) search.terms.remove(search.terms.size() - 1);
        search.notifyChanged();
        // A save is posted only when no save task is set, so searches made during the 3000 ms
        // delay share that one save.
        if (search.saveTask == null) {
            search.saveTask = new SearchSaveTask(search);
            search.handler.postDelayed(search.saveTask, 3000);
        }
    }

    public static void clearSearchHistory() {
        SearchHistory search = SearchHistory.getInstance();
        search.terms.clear();
        search.deleteFile();
        search.notifyChanged();
        // The id maps are cleared too, so getSearchTermIds assigns new ids next time.
        search.idToTerm.clear();
        search.termToId.clear();
    }

    public static void onStop() {
    }

    public static void onDestroy() {
    }

    public static void setListener(TabListener listener) {
        FavoriteManager mgr = FavoriteManager.getInstance();
        // Only the first listener is kept while one is set; a listener set after the manager is
        // ready gets notifyInit at once.
        if (mgr.listener == null) {
            mgr.listener = listener;
            if (mgr.ready && listener != null) {
                mgr.notifyInit();
            }
        }
    }

    public static void incrementCount(int i) {
        FavoriteManager mgr = FavoriteManager.getInstance();
        FavoriteItem item = mgr.items.get(i);
        if (item == null || item.isFolder) return;
        FavoriteImageItem img = (FavoriteImageItem) item;
        boolean increased = false;
        // Only active image items count, and level stops at 255 (0xFF); a save is scheduled only
        // when level actually rose.
        if (img.isActive() && img.level < 0xFF) {
            img.level++;
            increased = true;
        }
        if (increased) mgr.scheduleSave();
    }

    public static void markRemoved(int i) {
        // applyPending checks this list to decide whether a matched item keeps its recorded
        // values.
        FavoriteManager.getInstance().pendingList.add(i);
    }

    public static void flushSave() {
    }

    public static void applyPending() {
        FavoriteManager mgr = FavoriteManager.getInstance();
        // Ends the restore phase that clearAll began.
        mgr.restoring = false;
        for (PendingUpdate op : mgr.recordedItems) {
            // An update is applied only if its flags value is still among the recycled ids.
            if (mgr.recycledIds.contains(op.flags)) {
                String key = op.key;
                FavoriteImageItem matched = null;
                for (int i = 0; i < mgr.items.size(); i++) {
                    FavoriteItem entry = mgr.items.valueAt(i);
                    if (!(entry instanceof FavoriteImageItem)) continue;
                    FavoriteImageItem imgEntry = (FavoriteImageItem) entry;
                    // Matches the first inactive image item whose key equals the update's key and
                    // that isNumericKeyed rejects.
                    if (!imgEntry.isActive() && !FavoriteManager.isNumericKeyed(imgEntry) && imgEntry.key.equals(key)) {
                        matched = imgEntry;
                        break;
                    }
                }
                if (matched != null) {
                    boolean wasListed = mgr.pendingList.contains(matched.getItemId());
                    // The Integer cast makes remove drop the value instead of treating it as a
                    // list index.
                    mgr.recycledIds.remove((Integer) op.flags);
                    // Slot and label are always copied. An item that markRemoved listed also gets
                    // the recorded cache count, flags and level; any other item has them set to 0.
                    matched.setMetadata(
                            wasListed ? op.cacheCount : 0,
                            wasListed ? op.flags : 0,
                            op.slot,
                            wasListed ? op.level : 0,
                            op.label
                    );
                }
            }
        }
        mgr.recordedItems.clear();
        mgr.pendingList.clear();
        // Saved counts go back to the first folder with the same title; names with no folder are
        // dropped.
        for (Map.Entry<String, Integer> e : mgr.savedCounts.entrySet()) {
            String name = e.getKey();
            FavoriteFolder folder = null;
            for (int i = 0; i < mgr.items.size(); i++) {
                FavoriteItem item = mgr.items.valueAt(i);
                if (item.isFolder && item.title.equals(name)) {
                    folder = (FavoriteFolder) item;
                    break;
                }
            }
            if (folder != null) folder.count = e.getValue();
        }
        mgr.savedCounts.clear();
        // Image items are collected before applyPendingName runs, so that call never affects the
        // walk over items.
        List<FavoriteImageItem> imagesToProcess = new ArrayList<FavoriteImageItem>();
        for (int i = 0; i < mgr.items.size(); i++) {
            FavoriteItem item = mgr.items.valueAt(i);
            if (item instanceof FavoriteImageItem) imagesToProcess.add((FavoriteImageItem) item);
        }
        for (FavoriteItem item : imagesToProcess) {
            mgr.applyPendingName((FavoriteImageItem) item);
        }
        mgr.clearPending();
    }
}

/*
 * Singleton that keeps a Java copy of the native speed-dial tree (rootFolder), a title search
 * index, and bookkeeping for entries pushed from a remote feed, keyed by the push id that
 * getItemCount returns. Adds, moves and removals go to BrowserApi, and NativeCallback then applies
 * the resulting notifications to rootFolder. init must run first: it registers that callback, sets
 * pushedDir, and restores the deleted push ids and the saved pushed order from disk.
 * onFavoritesLoaded merges a freshly loaded pushed list into the native tree, using idByPushId,
 * deletedIds and savedOrder to decide what to insert, update, move or skip. beginBatch and
 * endBatch nest, and only the outermost pair reaches BatchListeners.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SpeedDialManager implements FavoritesConsumer {
    private static SpeedDialManager instance;
    /**
     * Maps a push id to the native id of the local entry that holds it. rebuildIndex rebuilds it,
     * and NativeCallback.onTabMoved adds to it.
     */
    protected final Map idByPushId;
    protected final FavoriteFolder2 rootFolder;
    public final SearchIndex searchIndex;
    final List listeners;
    final List batchListeners;
    /**
     * MenuEntry items that init adds through addWithTitle and then clears.
     */
    private final List pendingOps;
    public FavoritesViewListener viewListener;
    private NativeCallback nativeCallback;
    /**
     * Nesting depth of beginBatch/endBatch calls.
     */
    private int batchDepth;
    public int imageSize;
    public int iconSize;
    public int resourceVariant;
    private String savedPagesDir;
    public String pushedDir;
    /**
     * Push ids of pushed pages found by rebuildIndex; a folder's own push id is not included.
     */
    private final List pushedIds;
    /**
     * Order list from buildOrder, saved to local_pushed_orders.dat and compared in
     * onFavoritesLoaded to detect user reordering.
     */
    public List savedOrder;
    /**
     * Push ids that the user removed, persisted so that onFavoritesLoaded does not insert them
     * again. Every access locks this list.
     */
    private final List deletedIds;
    /**
     * Push id to the stored string that isTitleChanged compares against; it is locked on every
     * access.
     */
    protected final Map titlesById;

    private SpeedDialManager() {
        this(new DragController2());
    }

    private SpeedDialManager(RootFolderItem rootFolder) {
        this.idByPushId = new HashMap();
        this.titlesById = new HashMap();
        this.listeners = new ArrayList();
        this.batchListeners = new ArrayList();
        this.pendingOps = new LinkedList();
        this.savedOrder = new ArrayList();
        this.pushedIds = new ArrayList();
        this.deletedIds = new ArrayList();
        this.rootFolder = rootFolder;
        this.searchIndex = new SearchIndex();
    }

    static int insertPushed(int parentId, int prevId, Favorite item, byte[] thumbnail) {
        BrowserApi.getInstance();
        // Returns the native id of the new page. onFavoritesLoaded uses it as the next prevId, so
        // successive inserts stay in list order.
        return BrowserApi.addPage(parentId, prevId, item.id, item.title, item.url,
                item.thumb, thumbnail);
    }

    static int insertFolder(int prevId, PushedFolderSyncItem folder) {
        BrowserApi.getInstance();
        return BrowserApi.addFolder(prevId, folder.id, folder.title);
    }

    public static synchronized SpeedDialManager getInstance() {
        if (SpeedDialManager.instance == null) {
            SpeedDialManager.instance = new SpeedDialManager();
        }
        return SpeedDialManager.instance;
    }

    private static void moveItem(final int id, final int parentId, final int afterId) {
        BrowserApi.getInstance();
        BrowserApi.moveEntry(id, parentId, afterId);
    }

    public static void updateNative(final int id, final String title, final String url, final byte[] thumbnail) {
        BrowserApi.getInstance();
        BrowserApi.updatePage(id, title, url, thumbnail);
    }

    public static void appendToFolder(final FavoriteItem3 item, final FavoriteFolder2 targetFolder) {
        BrowserApi.getInstance();
        final int parentOfTarget = BrowserApi.getRootParent(targetFolder.getId());
        BrowserApi.getInstance();
        BrowserApi.moveEntry(item.getId(), targetFolder.getId(), parentOfTarget);
    }

    public static void insertBeforeItem(final FavoriteItem3 item, final FavoriteFolder2 parent, final FavoriteItem3 insertBefore) {
        // -1 is passed when there is no reference item.
        final int insertBeforeId = (insertBefore != null) ? insertBefore.getId() : -1;
        BrowserApi.getInstance();
        BrowserApi.moveEntry(item.getId(), parent.getId(), insertBeforeId);
    }

    private static void indexPushId(final FavoriteItem3 item, final Map map) {
        final int pushId = item.getItemCount();
        // Zero means no push id, so such items are left out of the map.
        if (pushId != 0) {
            map.put(pushId, item.getId());
        }
    }

    private void visitItems(final FavoriteFolder2 folder, final ItemVisitor visitor) {
        for (int i = 0; i < folder.getChildCount(); ++i) {
            final FavoriteItem3 item = folder.getChild(i);
            // Depth-first: items whose isLocked() is true are folders and are entered, not
            // visited; every other item is passed to the visitor.
            if (item.isLocked()) {
                visitItems((FavoriteFolder2)item, visitor);
            }
            else {
                visitor.accept(item);
            }
        }
    }

    public static void collectUrls(final FavoriteFolder2 folder, final JSONArray urlArray) {
        for (int childCount = folder.getChildCount(), i = 0; i < childCount; ++i) {
            final FavoriteItem3 favoriteItem3 = folder.getChild(i);
            // Gathers the URLs of every page below the folder, at any depth, for removeItem.
            if (favoriteItem3.isLocked()) {
                collectUrls((FavoriteFolder2)favoriteItem3, urlArray);
            }
            else {
                urlArray.put(((ThumbnailFavoriteItem)favoriteItem3).getUrl());
            }
        }
    }

    private static void writeListToFile(final List list, final File file) {
        ObjectOutputStream objectOutputStream = null;
        try {
            // Standard Java serialization of the whole list. Any exception is caught and ignored,
            // so callers cannot tell whether the write succeeded.
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(file));
            objectOutputStream.writeObject(list);
        }
        catch (Exception ex) {
            ex.getMessage();
        }
        finally {
            CommonUtils.closeAllQuietly(objectOutputStream);
        }
    }

    /**
     * The list that writeListToFile wrote, or null when the file is missing or can't be read.
     */
    private static List readListFromFile(final File file) {
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(new FileInputStream(file));
            // Anything other than an ArrayList fails the cast, which is caught and gives null.
            return (ArrayList)objectInputStream.readObject();
        }
        catch (Exception ex) {
            ex.getMessage();
            return null;
        }
        finally {
            CommonUtils.closeAllQuietly(objectInputStream);
        }
    }

    private boolean titleOrUrlChanged(final int itemId, final int pushId, final String title, final String url) {
        // True when the native key for itemId differs from title, or when titlesById has no value
        // for pushId or holds a value other than url.
        return !title.equals(getTitle(itemId)) || isTitleChanged(pushId, url);
    }

    private static boolean collectPushId(final FavoriteItem3 favoriteItem3, final List list) {
        final int pushId = favoriteItem3.getItemCount();
        // The id is added once only, but the return value reports any non-zero push id, even one
        // already listed, so saveDeletedPushed counts duplicates as changes too.
        if (pushId != 0 && !list.contains(pushId)) {
            list.add(pushId);
        }
        return pushId != 0;
    }

    private static boolean hasPushedChild(final FavoriteFolder2 favoriteFolder2) {
        boolean found = false;
        // Checks direct children only, not deeper levels.
        for (int i = 0; i < favoriteFolder2.getChildCount(); ++i) {
            if (favoriteFolder2.getChild(i).getItemCount() != 0) {
                found = true;
                break;
            }
        }
        return found;
    }

    private boolean hasMultiplePending(final PushedFolderSyncItem folder, final boolean refreshAll) {
        int count = 0;
        // Counts the children that onFavoritesLoaded would place: a new id only if not deleted,
        // and an existing id only when refreshAll is false. The loop stops at two. For example,
        // children {new, deleted-new} count 1 and give false, so no native folder is created.
        for (final FavoriteEntry syncEntry : (List<Favorite>) folder.children) {
            if (this.isNewPushId(syncEntry.id)) {
                if (this.isDeleted(syncEntry.id)) {
                    continue;
                }
                ++count;
            }
            else {
                if (refreshAll) {
                    continue;
                }
                ++count;
            }
            if (count > 1) {
                return true;
            }
        }
        return false;
    }

    private static int lastChildId(final int id) {
        BrowserApi.getInstance();
        return BrowserApi.getLastVisibleChild(id);
    }

    private void saveDeletedPushed(final FavoriteItem3 favoriteItem3) {
        boolean changed = false;
        synchronized (deletedIds) {
            // For a folder, only its direct children's push ids are recorded, not the folder's own
            // push id.
            if (favoriteItem3.isLocked()) {
                final FavoriteFolder2 favoriteFolder2 = (FavoriteFolder2)favoriteItem3;
                for (int i = 0; i < favoriteFolder2.getChildCount(); ++i) {
                    changed |= collectPushId(favoriteFolder2.getChild(i), deletedIds);
                }
            }
            else {
                changed |= collectPushId(favoriteItem3, deletedIds);
            }
            // The file is rewritten only when some push id was found, so removing a purely local
            // item causes no disk write.
            if (changed) {
                synchronized (deletedIds) {
                    if (!deletedIds.isEmpty()) {
                        final File file = new File(this.pushedDir, "deleted_pushed_entries.dat");
                        writeListToFile(deletedIds, file);
                    }
                }
            }
        }
    }

    private static void deleteNative(final int id) {
        BrowserApi.getInstance();
        BrowserApi.removeEntry(id);
    }

    private static String getTitle(final int id) {
        BrowserApi.getInstance();
        return BrowserApi.getKey(id);
    }

    private static byte[] getThumbnail(final int key) {
        // Null when FavoritesManager has no thumbnail for the push id; onFavoritesLoaded then
        // skips inserting that entry.
        return (byte[]) FavoritesManager.getInstance().thumbnails.get(key);
    }

    private boolean isNewPushId(final int pushId) {
        // Only as current as the last rebuildIndex or NativeCallback.onTabMoved update.
        return !idByPushId.containsKey(pushId);
    }

    private void applyPendingOps() {
        for (final MenuEntry menuEntry : (List<MenuEntry>) pendingOps) {
            // label is the title, url the fallback and identifier the preferred URL. The list is
            // cleared afterwards so a second init does not add them again.
            addWithTitle(menuEntry.label, menuEntry.url, menuEntry.identifier);
        }
        pendingOps.clear();
    }

    private void rebuildIndex() {
        // Only two levels are scanned: the root's children and the children of top-level folders.
        pushedIds.clear();
        for (int i = 0; i < rootFolder.getChildCount(); ++i) {
            final FavoriteItem3 favoriteItem3 = rootFolder.getChild(i);
            if (!favoriteItem3.isLocked()) {
                collectPushId(favoriteItem3, pushedIds);
            }
            else {
                final FavoriteFolder2 favoriteFolder2 = (FavoriteFolder2)favoriteItem3;
                for (int j = 0; j < favoriteFolder2.getChildCount(); ++j) {
                    collectPushId(favoriteFolder2.getChild(j), pushedIds);
                }
            }
        }
        // Unlike pushedIds, this map also records top-level folders' own push ids, which
        // onFavoritesLoaded needs to find existing pushed folders.
        idByPushId.clear();
        for (int k = 0; k < rootFolder.getChildCount(); ++k) {
            final FavoriteItem3 item = rootFolder.getChild(k);
            indexPushId(item, idByPushId);
            if (item.isLocked()) {
                final FavoriteFolder2 folder = (FavoriteFolder2)item;
                for (int l = 0; l < folder.getChildCount(); ++l) {
                    indexPushId(folder.getChild(l), idByPushId);
                }
            }
        }
    }

    // Push ids in tree order; 0 marks a folder without push id, -1 closes a folder
    private List buildOrder() {
        // Example: root [page 5, folder without push id holding page 7 and a page without one]
        // gives [5, 0, 7, -1]. A folder with no pushed child adds only its own push id, if it has
        // one.
        final ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < rootFolder.getChildCount(); ++i) {
            final FavoriteItem3 favoriteItem3 = rootFolder.getChild(i);
            collectPushId(favoriteItem3, list);
            if (favoriteItem3.isLocked()) {
                final FavoriteFolder2 favoriteFolder2 = (FavoriteFolder2)favoriteItem3;
                final boolean hasPushedChild = hasPushedChild(favoriteFolder2);
                if (hasPushedChild && favoriteFolder2.getItemCount() == 0) {
                    list.add(0);
                }
                if (hasPushedChild) {
                    for (int j = 0; j < favoriteFolder2.getChildCount(); ++j) {
                        collectPushId(favoriteFolder2.getChild(j), list);
                    }
                    list.add(-1);
                }
            }
        }
        return list;
    }

    public final int addWithTitle(String title, final String fallbackUrl, final String url) {
        BrowserApi.getInstance();
        final int rootId = BrowserApi.getRootParent(rootFolder.getId());
        // The native parent comes from getRootParent of the root folder's id. A non-empty url wins
        // over fallbackUrl.
        return FavoriteManager.getInstance().addImageItem(rootId, title, !TextUtils.isEmpty(url) ? url : fallbackUrl);
    }

    public final int addWithThumbnail(final String title, final String url, final byte[] thumbnail) {
        if (thumbnail == null) {
            // Nothing is added without a thumbnail, and -1 is returned.
            return -1;
        }
        BrowserApi.getInstance();
        final int rootId = BrowserApi.getRootParent(rootFolder.getId());
        BrowserApi.getInstance();
        return BrowserApi.addBookmark(rootId, title, url, "", thumbnail);
    }

    public final FavoriteItem3 findItem(final ItemMatcher matcher, final FavoriteFolder2 folder) {
        for (int i = 0; i < folder.getChildCount(); ++i) {
            FavoriteItem3 favoriteItem3;
            // Depth-first, returning the first match. Folders are never tested themselves; a
            // folder's search result is returned only when it is non-null, otherwise the scan
            // continues with the next sibling.
            if (folder.getChild(i).isLocked()) {
                favoriteItem3 = this.findItem(matcher, (FavoriteFolder2)folder.getChild(i));
            }
            else {
                favoriteItem3 = folder.getChild(i);
                if (!matcher.matches(favoriteItem3)) {
                    favoriteItem3 = null;
                }
            }
            if (favoriteItem3 != null) {
                return favoriteItem3;
            }
        }
        return null;
    }

    public final FavoriteItem3 findByUrl(final String url) {
        // TitleFilter matches with matchesQuery on the given string, with the recursive flag off.
        final TitleFilter recursiveFilter = new TitleFilter(this, url);
        return this.findItem(recursiveFilter, rootFolder);
    }

    public final void init(final Context context) {
        ((DragController2)rootFolder).delegate.setTitle(context.getString(R.string.favorite_plus_title));
        final Resources resources = context.getResources();
        this.imageSize = resources.getDimensionPixelSize(R.dimen.favorite_image_size);
        BrowserApi.getInstance();
        this.iconSize = resources.getDimensionPixelSize(R.dimen.favicon_size);
        imageSize = imageSize;
        BrowserApi.onDestroy();
        this.savedPagesDir = StorageUtils.getStorageDir(context).getPath() + File.separator + "saved_pages";
        final File file = new File(this.savedPagesDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The callback is registered before the saved lists are read, so native notifications can
        // start reaching the tree from here on.
        this.nativeCallback = new NativeCallback(this, (byte)0);
        BrowserApi.getInstance();
        BrowserApi.setListener(this.nativeCallback);
        BrowserApi.getInstance();
        this.resourceVariant = DisplayUtils.getShortestSide();
        BrowserApi.onStop();
        // pushedDir must be set before the reads below and before saveDeletedPushed or saveOrder
        // can write.
        this.pushedDir = context.getDir("pushed_favorites", 0).getAbsolutePath();
        if (FavoritesManager.getInstance().listener == null) {
            FavoritesManager.getInstance().setListener(this);
        }
        // Restores the deleted push ids and the saved pushed order. A read failure leaves each
        // list as it was.
        synchronized (this.deletedIds) {
            final List deleted = readListFromFile(new File(this.pushedDir, "deleted_pushed_entries.dat"));
            if (deleted != null) {
                this.deletedIds.addAll(deleted);
            }
        }
        // A saved order replaces the in-memory list, while deleted ids are added to the existing
        // list.
        final List order = readListFromFile(new File(this.pushedDir, "local_pushed_orders.dat"));
        if (order != null) {
            this.savedOrder = order;
        }
        applyPendingOps();
    }

    public final void removeItem(final FavoriteItem3 favoriteItem3) {
        try {
            final JSONObject jsonObject = new JSONObject();
            // The posted JSON carries every page URL under a folder, or the single page's URL. A
            // JSON failure is ignored, and the removal still happens.
            if (favoriteItem3.isLocked()) {
                final JSONArray jsonArray = new JSONArray();
                collectUrls((FavoriteFolder2)favoriteItem3, jsonArray);
                jsonObject.put(SpeedDialKey.URLS.toString(), jsonArray);
            }
            else {
                jsonObject.put(SpeedDialKey.URL.toString(), favoriteItem3.getUrl());
            }
            EventBus.post(new JsonHolder(jsonObject));
        }
        catch (JSONException ex) {}
        // The push ids are recorded before the native removal, so isDeleted makes later
        // onFavoritesLoaded calls skip these entries.
        this.saveDeletedPushed(favoriteItem3);
        BrowserApi.getInstance();
        BrowserApi.removeEntry(favoriteItem3.getId());
    }

    public final void visit(final ItemVisitor itemVisitor) {
        this.visitItems(this.rootFolder, itemVisitor);
    }

    public final void addListener(final ItemChangeListener itemChangeListener) {
        this.listeners.add(itemChangeListener);
    }

    public final void importPushed(final List list) {
        // The batch wraps all inserts and moves, so BatchListeners see one start and one end.
        this.beginBatch();
        final ArrayList newIds = new ArrayList(list.size());
        for (final TitledUrl titledUrl : (List<TitledUrl>) list) {
            // Entries whose URL findByUrl already finds are not added again.
            if (this.findByUrl(titledUrl.url) == null) {
                newIds.add(this.addWithTitle(titledUrl.title, null, titledUrl.url));
            }
        }
        final int size = newIds.size();
        final String folderTitle = AppContext.getMainActivity().getResources().getString(R.string.mini_migration_flag);
        final FavoriteItem3 folderByTitle = this.rootFolder.findFolderByTitle(folderTitle);
        int folderId;
        if (folderByTitle != null) {
            folderId = folderByTitle.getId();
        }
        else {
            folderId = -1;
        }
        // Two or more new entries are moved into the folder named by the string resource, which is
        // created when missing. For example, with 3 new entries the moves run for indexes 2, 1 and
        // 0.
        if (size > 1) {
            if (folderId == -1) {
                BrowserApi.getInstance();
                final int rootId = BrowserApi.getRootParent(rootFolder.getId());
                BrowserApi.getInstance();
                BrowserApi.getInstance();
                folderId = BrowserApi.addNode(BrowserApi.getLevel(rootId), folderTitle);
            }
            for (int i = size - 1; i >= 0; --i) {
                BrowserApi.getInstance();
                BrowserApi.moveEntry((int)newIds.get(i), folderId, -1);
            }
        }
        else if (size == 1 && folderId != -1) {
            BrowserApi.getInstance();
            BrowserApi.moveEntry((int)newIds.get(0), folderId, -1);
        }
        this.endBatch();
    }

    public final boolean isDeleted(final int itemId) {
        synchronized (deletedIds) {
            return this.deletedIds.contains(itemId);
        }
    }

    public final boolean isTitleChanged(final int pushId, final String value) {
        synchronized (this.titlesById) {
            // Example: with pushId 9 stored as "a", the value "a" gives false, "b" gives true, and
            // an unknown pushId always gives true.
            return !this.titlesById.containsKey(pushId) || !value.equals(this.titlesById.get(pushId));
        }
    }

    public final FavoriteItem3 findByTitle(final String text) {
        return this.findItem(new UrlFilter(this, text), this.rootFolder);
    }

    public final FavoriteFolder2 getRootFolder() {
        return rootFolder;
    }

    final void refreshItem(final FavoriteItem3 favoriteItem3) {
        // Only pushed items are handled. Their push ids are recorded as deleted, and an active
        // FavoriteImageItem gets zeroed metadata, keeping its flags and label; the listener is
        // then notified and a save is scheduled.
        if (favoriteItem3.getItemCount() != 0) {
            this.saveDeletedPushed(favoriteItem3);
            final FavoriteManager instance = FavoriteManager.getInstance();
            final int id = favoriteItem3.getId();
            final FavoriteItem favoriteItem = (FavoriteItem)instance.items.get(id);
            if (favoriteItem instanceof FavoriteImageItem && favoriteItem.isActive()) {
                final FavoriteImageItem favoriteImageItem = (FavoriteImageItem)favoriteItem;
                favoriteImageItem.setMetadata(0, 0, favoriteImageItem.flags, 0, favoriteImageItem.label);
                if (instance.listener != null) {
                    if (instance.listener != null) {
                        instance.listener.onTabRemoved(id);
                    }
                    instance.scheduleSave();
                }
            }
        }
    }

    public final void beginBatch() {
        // Example: begin, begin, end, end calls onBatchStart on the first begin and onBatchEnd on
        // the last end only.
        if (++this.batchDepth == 1) {
            for (final BatchListener batchListener : (List<BatchListener>) this.batchListeners) {
                batchListener.onBatchStart();
            }
        }
    }

    public final void endBatch() {
        if (--this.batchDepth == 0) {
            for (final BatchListener batchListener : (List<BatchListener>) this.batchListeners) {
                batchListener.onBatchEnd();
            }
        }
    }

    public final void removeEmptyFolders() {
        // Only top-level folders are checked, and deletion goes through the native store.
        for (int i = 0; i < this.rootFolder.getChildCount(); ++i) {
            final FavoriteItem3 favoriteItem3 = this.rootFolder.getChild(i);
            if (favoriteItem3.isLocked() && ((FavoriteFolder2)favoriteItem3).getChildCount() == 0) {
                deleteNative(favoriteItem3.getId());
            }
        }
    }

    public final void saveOrder() {
        // This replaces the in-memory savedOrder as well as the file.
        savedOrder = buildOrder();
        final File file = new File(pushedDir, "local_pushed_orders.dat");
        writeListToFile(savedOrder, file);
    }

    final void clearTitles() {
        BrowserApi.getInstance();
        // The titles map is cleared after the native compaction, under the same lock that
        // isTitleChanged uses.
        BrowserApi.compactTree();
        synchronized (titlesById) {
            titlesById.clear();
        }
    }

    // Merges the pushed entries into the local tree, keeping their relative order
    // unless the user reordered them
    @Override
    public final boolean onFavoritesLoaded(final List list) {
        EventBus.post(new SettingsChangedEvent());
        // The flag is sticky: this method only ever sets it to true. Once the current order
        // differs from savedOrder, it stays set, and saveOrder is no longer called here.
        boolean orderChanged = SettingsManager.getInstance().getBoolean("pushed_relative_order_changed");
        if (!orderChanged) {
            final List buildOrder = this.buildOrder();
            if (this.savedOrder.size() != buildOrder.size()) {
                orderChanged = true;
            }
            else {
                orderChanged = !this.savedOrder.equals(buildOrder);
            }
            if (orderChanged) {
                SettingsManager.getInstance().setBoolean("pushed_relative_order_changed", true);
            }
        }
        // After the first rebuild, local pushed pages whose push id FavoritesManager no longer
        // contains are deleted natively, and the indexes are rebuilt to reflect the tree after
        // those removals.
        this.rebuildIndex();
        for (final Integer pushId : (List<Integer>) pushedIds) {
            if (!FavoritesManager.getInstance().containsId(pushId)) {
                deleteNative((Integer) idByPushId.get(pushId));
            }
        }
        this.rebuildIndex();
        final boolean empty = pushedIds.isEmpty();
        // In refresh-all mode, existing entries keep their place and new ones are appended after
        // the root's last visible child, or after -1 when there are no local pushed pages.
        // Otherwise the list is laid out again, starting after the native predecessor of the first
        // entry that already exists, or after the first visible child when none exists.
        final boolean refreshAll = empty || orderChanged;
        final int size = list.size();
        int prevId;
        if (refreshAll) {
            prevId = (empty ? -1 : lastChildId(-1));
        }
        else {
            int firstExisting = 0;
            while (firstExisting < size && isNewPushId(((FavoriteEntry)list.get(firstExisting)).id)) {
                ++firstExisting;
            }
            if (firstExisting == size) {
                BrowserApi.getInstance();
                prevId = BrowserApi.getFirstVisibleChild();
            }
            else {
                final int existingId = (Integer) idByPushId.get(((FavoriteEntry)list.get(firstExisting)).id);
                BrowserApi.getInstance();
                prevId = BrowserApi.getLevel(existingId);
            }
        }
        for (final FavoriteEntry syncEntry : (List<FavoriteEntry>) list) {
            new StringBuilder("prev = ").append(prevId).append(" ,title = ").append(getTitle(prevId));
            if (!syncEntry.isFolder()) {
                final Favorite pushedSyncItem = (Favorite)syncEntry;
                // A new page is inserted only if the user has not deleted it and its thumbnail is
                // available; each insert becomes the anchor for the next entry.
                if (this.isNewPushId(pushedSyncItem.id)) {
                    if (this.isDeleted(pushedSyncItem.id)) {
                        continue;
                    }
                    new StringBuilder("new pushed, pushed id = ").append(pushedSyncItem.id).append(", title = ").append(pushedSyncItem.title);
                    final byte[] thumbnail = getThumbnail(pushedSyncItem.id);
                    new StringBuilder("new pushed favorite's thumbs is not null? ").append(thumbnail != null);
                    if (thumbnail == null) {
                        continue;
                    }
                    prevId = insertPushed(-1, prevId, pushedSyncItem, thumbnail);
                }
                else {
                    new StringBuilder("already existed, pushed id = ").append(pushedSyncItem.id).append(", title = ").append(pushedSyncItem.title);
                    final int itemId = (Integer) idByPushId.get(pushedSyncItem.id);
                    if (this.titleOrUrlChanged(itemId, pushedSyncItem.id, pushedSyncItem.title, pushedSyncItem.thumb)) {
                        final String title = pushedSyncItem.title;
                        final String url = pushedSyncItem.thumb;
                        byte[] changedThumbnail;
                        // A new thumbnail is sent only when isTitleChanged reports a difference;
                        // null is passed otherwise.
                        if (this.isTitleChanged(pushedSyncItem.id, pushedSyncItem.thumb)) {
                            changedThumbnail = getThumbnail(pushedSyncItem.id);
                        }
                        else {
                            changedThumbnail = null;
                        }
                        updateNative(itemId, title, url, changedThumbnail);
                    }
                    if (refreshAll) {
                        continue;
                    }
                    // Outside refresh-all mode, an existing page is moved right after the previous
                    // entry, which keeps the list order.
                    moveItem(itemId, -1, prevId);
                    prevId = itemId;
                    continue;
                }
            }
            else {
                final PushedFolderSyncItem pushedFolderSyncItem = (PushedFolderSyncItem)syncEntry;
                new StringBuilder("folderPushId = ").append(pushedFolderSyncItem.id).append(", folderName = ").append(pushedFolderSyncItem.title);
                // Empty pushed folders are skipped entirely.
                if (pushedFolderSyncItem.getChildCount() == 0) {
                    continue;
                }
                int folderId = -1;
                int folderPrevId = prevId;
                final boolean newPushId = this.isNewPushId(pushedFolderSyncItem.id);
                if (newPushId) {
                    // A new folder is created natively only when more than one child will be
                    // placed; otherwise folderId stays -1 and the children go to the top level.
                    if (this.hasMultiplePending(pushedFolderSyncItem, refreshAll)) {
                        folderId = insertFolder(folderPrevId, pushedFolderSyncItem);
                        if (refreshAll) {
                            folderPrevId = folderId;
                        }
                    }
                }
                else {
                    folderId = (Integer) idByPushId.get(pushedFolderSyncItem.id);
                    if (!refreshAll) {
                        moveItem(folderId, -1, prevId);
                    }
                }
                int lastChildId;
                if (refreshAll) {
                    // In refresh-all mode, new children are appended after the folder's current
                    // last child.
                    lastChildId = lastChildId(folderId);
                }
                else {
                    lastChildId = -1;
                }
                prevId = folderPrevId;
                for (final Favorite pushedSyncItem2 : (List<Favorite>) pushedFolderSyncItem.children) {
                    new StringBuilder("prevInFolder = ").append(lastChildId).append(", title = ").append(getTitle(lastChildId));
                    int placedId;
                    if (!this.isNewPushId(pushedSyncItem2.id)) {
                        new StringBuilder("already existed, pushed id = ").append(pushedSyncItem2.id).append(", title = ").append(pushedSyncItem2.title);
                        placedId = (Integer) idByPushId.get(pushedSyncItem2.id);
                        if (this.titleOrUrlChanged(placedId, pushedSyncItem2.id, pushedSyncItem2.title, pushedSyncItem2.thumb)) {
                            final String title2 = pushedSyncItem2.title;
                            final String url2 = pushedSyncItem2.thumb;
                            byte[] changedThumbnail2;
                            if (this.isTitleChanged(pushedSyncItem2.id, pushedSyncItem2.thumb)) {
                                changedThumbnail2 = getThumbnail(pushedSyncItem2.id);
                            }
                            else {
                                changedThumbnail2 = null;
                            }
                            updateNative(placedId, title2, url2, changedThumbnail2);
                        }
                        if (!refreshAll) {
                            moveItem(placedId, folderId, (folderId == -1) ? folderPrevId : lastChildId);
                        }
                        else {
                            // In refresh-all mode, an existing child is updated but not moved;
                            // placedId 0 makes the loop skip it.
                            placedId = 0;
                        }
                    }
                    else {
                        if (this.isDeleted(pushedSyncItem2.id)) {
                            continue;
                        }
                        new StringBuilder("new pushed, pushed id = ").append(pushedSyncItem2.id).append(", title = ").append(pushedSyncItem2.title);
                        final byte[] thumbnail2 = getThumbnail(pushedSyncItem2.id);
                        new StringBuilder("new pushed favorite's thumbs is not null? ").append(thumbnail2 != null);
                        if (thumbnail2 == null) {
                            continue;
                        }
                        // Inside a folder, each child is placed after the previous one; with no
                        // folder, it is placed after folderPrevId at the top level.
                        placedId = insertPushed(folderId, (folderId == -1) ? folderPrevId : lastChildId, pushedSyncItem2, thumbnail2);
                    }
                    if (placedId == 0) {
                        continue;
                    }
                    // Without a folder only the first placed child is kept at the top level
                    if (folderId == -1) {
                        prevId = placedId;
                        break;
                    }
                    lastChildId = placedId;
                }
                // In refresh-all mode, prevId stays at folderPrevId, which is the new folder's id
                // when one was just created.
                if (refreshAll || folderId == -1) {
                    continue;
                }
                prevId = folderId;
            }
        }
        removeEmptyFolders();
        // The current layout is saved only while the user has not reordered pushed entries.
        if (!orderChanged) {
            saveOrder();
        }
        return true;
    }
}

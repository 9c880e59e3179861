/*
 * Holds the in-memory bookmark tree as one shared instance: rootFolder plus entriesById, which
 * maps ids to attached nodes, with the root under -1. Each change first edits the folder lists and
 * the map, then informs every registered BookmarkDataListener. It then hands the change to
 * BookmarkStore with an operation code; siblings whose previousId changed are sent along too.
 * createFolder, addBookmark and findIdByGuid return -1 until BookmarkStore reports loaded. A
 * positive result is a new id, -2 means the url is already bookmarked, and -3 means the folder
 * title is taken. The constructor starts a low-priority loading thread, and attachEntries links
 * loaded entries into their folders.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.Browser;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class BookmarkManager {
    /**
     * Created eagerly when the class loads, so the first getInstance call already finds the load
     * thread started.
     */
    private static BookmarkManager INSTANCE = new BookmarkManager();

    private Toast toast;
    /**
     * The last id handed out by generateId. Starting at 0 makes 1 the first candidate.
     */
    private int lastId = 0;
    public DownloadListener2 listener;
    /**
     * Listeners are called synchronously, in the order they were registered.
     */
    final List observers = new LinkedList();
    public final BookmarkFolder rootFolder;
    /**
     * getEntry, generateId and findIdByGuid all rely on this map holding every attached node.
     */
    public SparseArray entriesById = new SparseArray();

    private BookmarkManager() {
        this.rootFolder = new BookmarkFolder(getString(R.string.bookmarks));
        // Registering the root under -1 lets any node whose parentId is -1 resolve to the root
        // folder.
        this.entriesById.put(-1, this.rootFolder);
        // The store's listener is set before startLoadThread, so it is in place when the worker
        // begins.
        BookmarkStore.getInstance().listener = new BookmarkEventsListener(this, (byte) 0);
        startLoadThread();
    }

    static Context getContext() {
        return AppContext.getAppContext();
    }

    public static BookmarkManager getInstance() {
        return INSTANCE;
    }

    boolean containsBookmark(UrlBookmark bookmark, String url) {
        return rootFolder.containsBookmark(bookmark, url);
    }

    final void notifyAdded(BookmarkNode2 node) {
        for (BookmarkDataListener listener : (List<BookmarkDataListener>) this.observers) {
            listener.onItemAdded(node);
        }

    }

    final void notifyLoaded() {
        for (BookmarkDataListener listener : (List<BookmarkDataListener>) this.observers) {
            listener.onReloaded();
        }
    }

    final BookmarkNode2 getEntry(int id) {
        return (BookmarkNode2) this.entriesById.get(id);
    }

    /**
     * Clears the checked flag on every mapped entry, the root included.
     */
    final void clearFlags() {
        for (int i = 0; i < this.entriesById.size(); ++i) {
            BookmarkNode2 entry = (BookmarkNode2) this.entriesById.valueAt(i);
            entry.setChecked(false);
        }
    }

    /**
     * Looks only one level below the root. Checked top-level bookmarks are taken. For each
     * non-empty top-level folder, a checked folder contributes all its direct bookmarks and an
     * unchecked one contributes only its checked bookmarks. Bookmarks in deeper subfolders are
     * never collected.
     */
    final List getCheckedBookmarks() {
        BookmarkFolder item;
        List bookmarks;
        bookmarks = new LinkedList();
        for (BookmarkNode2 node : (List<BookmarkNode2>) rootFolder.getChildrenCopy()) {
            if (node.isFolder) {
                item = (BookmarkFolder) node;
                if (item.getChildCount() > 0) {
                    if (item.isChecked()) {
                        bookmarks.addAll(item.getBookmarks());
                    } else {
                        for (UrlBookmark bookmark : (List<UrlBookmark>) item.getBookmarks()) {
                            if (bookmark.isChecked()) {
                                bookmarks.add(bookmark);
                            }
                        }
                    }
                }
            } else if (node.isChecked()) {
                bookmarks.add((UrlBookmark) node);
            }
        }
        return bookmarks;
    }

    /**
     * Title uniqueness is checked across the whole tree, not just within the parent. A negative
     * insert value appends the folder at the end through insertNode.
     */
    final int createFolder(String title, int parentId, int insert, boolean expanded) {
        if (!BookmarkStore.getInstance().loaded) {
            return -1;
        }
        if (containsFolder(null, title)) {
            return -3;
        }
        int id = generateId();
        BookmarkFolder folder = new BookmarkFolder(id, title, parentId);
        folder.setExpanded(expanded);
        insertNode(folder, insert, true);
        return id;
    }

    /**
     * Returns -2 when the new url matches some other bookmark, and 0 otherwise. When neither the
     * title nor the url changed, no update is sent.
     */
    final int editBookmark(UrlBookmark bookmark, String title, String url) {
        boolean changed = false;
        if (!bookmark.url.equals(url)) {
            if (containsBookmark(bookmark, url)) {
                return -2;
            }
            changed = true;
        }
        // The timestamp is reset to now whenever the title or the url changes.
        if (changed || !bookmark.title.equals(title)) {
            updateBookmark(bookmark.id, title, url, System.currentTimeMillis(), true);
        }
        return 0;
    }

    /**
     * Returns 0 without doing anything when the title is unchanged, and -3 when another folder
     * already has the new title.
     */
    final int renameFolder(BookmarkFolder folder, String title) {
        if (!folder.title.equals(title)) {
            if (containsFolder(folder, title)) {
                return -3;
            }
            updateBookmark(folder.id, title, null, System.currentTimeMillis(), true);
        }
        return 0;
    }

    public static String getString(int resourceId) {
        return AppContext.getAppContext().getResources().getString(resourceId);
    }

    // Links loaded entries into their parent folders, ordered by each entry's previous sibling id.
    final void attachEntries(SparseArray entries) {
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            // SparseArray.valueAt visits entries in ascending key order, so a child can come
            // before the sibling it should follow.
            BookmarkNode2 node = (BookmarkNode2) entries.valueAt(i);
            if (node != rootFolder) {
                BookmarkFolder folder = (BookmarkFolder) entries.get(node.parentId);
                // Entries whose parent is not among the loaded entries are left unattached.
                if (folder != null) {
                    if (folder.children.isEmpty()) {
                        // Entries are added to children directly rather than through insertEntry,
                        // so their stored previousId values are kept as loaded.
                        folder.children.add(node);
                    } else {
                        int previousId = node.previousId;
                        if (previousId == -1) {
                            folder.children.add(0, node);
                        } else {
                            int index = folder.indexOfId(previousId);
                            if (index == -1) {
                                folder.children.add(node);
                            } else {
                                folder.children.add(index + 1, node);
                            }
                        }
                        // Move the chain of entries that follow this one right behind it.
                        int chainId = node.id;
                        BookmarkNode2 next = folder.findByPrevId(chainId);
                        // Example with keys visited in order 2 (prev 8), 4 (prev 2), 6 (prev -1)
                        // and 8 (prev 10). The list grows as [2], then [2,4], then [6,2,4]. Entry
                        // 10 is not present, so 8 is appended, giving [6,2,4,8]. Entry 2 follows 8
                        // but sits at index 1, so 2 and then 4 are removed while each one's
                        // previousId matches the last moved id. They are reinserted after 8,
                        // giving [6,8,2,4].
                        if (next != null && folder.indexOfEntry(node) + 1 != folder.indexOfEntry(next)) {
                            List chain = new LinkedList();
                            int start = folder.indexOfEntry(next);
                            BookmarkNode2 moved;
                            for (; start < folder.children.size() && folder.getEntry(start).previousId == chainId; chainId = moved.id) {
                                moved = (BookmarkNode2) folder.children.remove(start);
                                chain.add(moved);
                            }
                            folder.children.addAll(folder.indexOfEntry(node) + 1, chain);
                        }
                    }
                }
            }
        }
    }

    final void moveBookmarkToFolder(UrlBookmark bookmark, BookmarkFolder folder) {
        // Does nothing when the bookmark already sits in that folder; otherwise it is appended at
        // the end of that folder.
        if (bookmark.parentId != folder.id) {
            moveToFolder(Arrays.asList(new Integer[]{Integer.valueOf(bookmark.id)}), folder.id, true);
            showToastById(R.string.tooltip_bookmarks_move_to_folder);
        }
    }

    boolean containsFolder(BookmarkFolder folder, String title) {
        return rootFolder.containsFolder(folder, title);
    }

    /**
     * Loading runs on its own thread at the lowest priority.
     */
    public static void startLoadThread() {
        BookmarkStore provider = BookmarkStore.getInstance();
        Thread thread = new Thread(new BookmarkWorkerThread(provider));
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    final void importDefaultBookmarksIfNeeded() {
        SettingsManager settings = SettingsManager.getInstance();
        // Defaults are imported only when the root is empty and the stored version code differs
        // from the installed package's version code.
        if (rootFolder.getChildCount() == 0 && settings.storedVersionCode != AppContext.getPackageInfo2(AppContext.getAppContext()).versionCode) {
            new BookmarkImporter().importBookmarks();
        }
    }

    public static boolean isEnabled() {
        return BookmarkStore.getInstance().loaded;
    }

    /**
     * Copies rows from the platform Browser provider into a folder named by a resource, which is
     * created if missing. Rows with an empty title or url are skipped, as are rows addBookmark
     * rejects, such as duplicates. An exception stops the import, and the count so far is
     * returned. The cursor is closed in every case.
     */
    final int importFromBrowser() {
        Cursor cursor = null;
        int count = 0;
        String title;
        String url;
        try {
            int id = getOrCreateFolderId(getString(R.string.bookmarks_migrate_folder_title));
            cursor = getContext().getContentResolver().query(
                    Browser.BOOKMARKS_URI,
                    new String[]{Browser.BookmarkColumns.BOOKMARK, Browser.BookmarkColumns.TITLE, Browser.BookmarkColumns.URL},
                    null, null, null);
            int bookmarkBoolIndex = cursor.getColumnIndex(Browser.BookmarkColumns.BOOKMARK);
            int titleIndex = cursor.getColumnIndex(Browser.BookmarkColumns.TITLE);
            int urlIndex = cursor.getColumnIndex(Browser.BookmarkColumns.URL);

            while (cursor.moveToNext()) {
                // The BOOKMARK column is "1" for real bookmarks; other rows of that table are
                // history entries.
                if ("1".equals(cursor.getString(bookmarkBoolIndex))) {
                    title = cursor.getString(titleIndex);
                    url = cursor.getString(urlIndex);
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url) && addBookmark(title, url, id, -1) > 0) {
                        count++;
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            CommonUtils.closeCursor(cursor);
        }

        return count;
    }

    /**
     * Linear scan over all entries. guid must not be null because equals is called on it.
     */
    public final int findIdByGuid(String guid) {
        if (!BookmarkStore.getInstance().loaded) {
            return -1;
        }

        for (int i = 0; i < entriesById.size(); ++i) {
            BookmarkNode2 node = (BookmarkNode2) entriesById.valueAt(i);
            if (guid.equals(node.uuid)) {
                return node.id;
            }
        }
        return -1;
    }

    public final int addFolder(String title, int parentId, int insert) {
        return createFolder(title, parentId, insert, true);
    }

    public final int addBookmark(String title, String url, int parentId, int insert) {
        if (!BookmarkStore.getInstance().loaded) {
            return -1;
        }

        // The duplicate check covers the whole tree and ignores the url scheme.
        if (containsBookmark(null, url)) {
            return -2;
        }

        // An empty title falls back to the url's host and then to the url itself. A malformed url
        // makes URI.create throw, which is caught, so the url is used.
        if (TextUtils.isEmpty(title)) {
            try {
                title = URI.create(url).getHost();
            } catch (Exception e) {
            }

            if (TextUtils.isEmpty(title)) {
                title = url;
            }
        }

        int id = generateId();
        insertNode(new UrlBookmark(id, parentId, title, url), insert, true);
        return id;
    }

    public final int addBookmarkToFolder(String title, String url, BookmarkFolder folder) {
        // A null folder means the root (-1). The bookmark is appended at the end.
        int id = addBookmark(title, url, folder == null ? -1 : folder.id, -1);
        int messageId = 0;
        // No toast is shown for -1, which is returned while the store is not loaded.
        if (id > 0) {
            messageId = R.string.tooltip_added_to_bookmark;
        } else if (id == -2) {
            messageId = R.string.tooltip_bookmarks_bookmark_exists;
        }

        if (messageId > 0) {
            showToastById(messageId);
        }
        return id;
    }

    /**
     * Tabs already bookmarked are skipped, so the result can be shorter than tabs. Each element is
     * the id or code that addBookmarkToFolder returned. A url repeated within tabs passes the
     * first check, because that check runs before the earlier copy is added, and then yields -2.
     */
    public final List addBookmarks(List tabs) {
        List result = new ArrayList(tabs.size());
        for (Object obj : tabs) {
            TitledUrl entry = (TitledUrl) obj;
            if (!containsBookmark(null, entry.url)) {
                result.add(addBookmarkToFolder(entry.title, entry.url, null));
            }
        }
        return result;
    }

    final void showNewFolderDialog(Context context, Runnable runnable) {
        int counter;
        SoftInputMode inputMode = SoftInputManager.getSoftInputMode();
        FolderDialog folderDialog = new FolderDialog(context, rootFolder);
        String defaultTitle = BookmarkManager.getString(R.string.bookmarks_new_folder_name);
        View view = LayoutInflater.from(context).inflate(R.layout.bookmark_editor, null, false);
        EditText titleEditor = (EditText) view.findViewById(R.id.bookmarks_editor_title);
        EditText urlEditor = (EditText) view.findViewById(R.id.bookmarks_editor_url);
        TextView folderView = (TextView) view.findViewById(R.id.bookmarks_editor_folder);
        // 8 is View.GONE; a new folder needs only a title, so the url and folder-picker fields are
        // hidden.
        urlEditor.setVisibility(8);
        folderView.setVisibility(8);
        EditorDialogListener listener = new EditorDialogListener(this, titleEditor, urlEditor, runnable);
        folderDialog.setTitle(R.string.bookmarks_new_folder_dialog_title);
        folderDialog.setPositiveButton(R.string.ok_button, listener);
        folderDialog.setNegativeButton(R.string.cancel_button, listener);
        counter = 1;
        String currentTitle = defaultTitle;
        // Appends (1), (2) and so on to the default name until no folder anywhere has that title.
        while (containsFolder(null, currentTitle)) {
            currentTitle = defaultTitle + "(" + String.valueOf(counter) + ")";
            counter++;
        }

        titleEditor.setText(currentTitle);
        titleEditor.setSelection(0, currentTitle.length());
        urlEditor.setText("http://www.");
        folderView.setText(folderDialog.folder.title);
        OkButtonEnabler enabler = new OkButtonEnabler(this, folderDialog);
        titleEditor.addTextChangedListener(enabler);
        urlEditor.addTextChangedListener(enabler);

        folderDialog.setCustomView(view);
        folderView.setOnClickListener(new FolderPickerClickListener(this, folderDialog, folderView));
        // Called once by hand so the OK button matches the prefilled title before the user types.
        enabler.onTextChanged(currentTitle, 0, 0, 0);
        // Stops the window from resizing while the dialog is open; DismissRestoreListener restores
        // the saved mode on dismiss.
        SoftInputManager.setSoftInputMode(((Activity) context).getWindow(), SoftInputMode.ADJUST_NOTHING);
        folderDialog.setOnDismissListener(new DismissRestoreListener(this, context, inputMode));
        folderDialog.show();
    }

    /**
     * Each entry is removed from its old folder and from the map, reported as removed, then placed
     * in the target folder, put back in the map and reported as added. In interactive mode entries
     * are appended at the end. Otherwise addEntry places each one by its previousId. moved gathers
     * the entries plus siblings whose links changed, and all of them are sent as operation 5.
     */
    public final void moveToFolder(List list, int folderId, boolean isInteractive) {
        BookmarkNode2 node = getEntry(folderId);
        if (!(node instanceof BookmarkFolder)) {
            Log.e("BookmarkManager", "try move ids to a non-existed folder, folder = " + node);
            return;
        }

        BookmarkFolder folder = (BookmarkFolder) node;
        List moved = new ArrayList();

        for (Object obj : list) {
            int entryId = (Integer) obj;
            BookmarkNode2 entry = getEntry(entryId);
            if (entry == null) {
                Log.e("BookmarkManager", "try move a non-existed bookmark, ignore...");
                continue;
            }

            // Entries already in the target folder are skipped and are not sent to the store.
            if (entry.parentId == folderId) {
                Log.e("BookmarkManager", "moving a bookmark to same folder, ignore...");
                continue;
            }

            moved.add(entry);
            BookmarkNode2 oldFolderNode = getEntry(entry.parentId);
            if (!(oldFolderNode instanceof BookmarkFolder)) {
                Log.e("BookmarkManager", "item's old folder's state is wrong, old folder = " + oldFolderNode);
                continue;
            }
            BookmarkNode2 previous2 = ((BookmarkFolder) oldFolderNode).removeEntry(entry);
            entriesById.remove(entry.id);

            notifyRemoved(entry);
            if (previous2 != null && !moved.contains(previous2)) {
                moved.add(previous2);
            }

            BookmarkNode2 previous = null;
            if (isInteractive) {
                previous = folder.insertEntry(folder.getChildCount(), entry);
            } else {
                int childCount = folder.getChildCount();
                previous = folder.addEntry(entry);
                // An unchanged child count means addEntry placed nothing, for example because the
                // previous id is not in this folder, so the entry is appended instead.
                if (childCount == folder.getChildCount()) {
                    previous = folder.insertEntry(folder.getChildCount(), entry);
                }
            }
            entriesById.put(entry.id, entry);
            notifyAdded(entry);

            if (previous != null && !moved.contains(previous)) {
                moved.add(previous);
            }
        }

        BookmarkStore.getInstance().sendToWorker(5, isInteractive, moved);
    }

    final void notifyRemoved(BookmarkNode2 node) {
        for (BookmarkDataListener listener : (List<BookmarkDataListener>) this.observers) {
            listener.onItemRemoved(node);
        }
    }

    /**
     * The node's parent must be a mapped folder, or the cast fails. With reorder true, the index
     * is clamped: a negative value means the end, and 10 with 3 children becomes 3. With reorder
     * false, the node is placed by its own previousId. The sibling that now points at the node is
     * sent through moveBookmark before operation 2 is sent for the node.
     */
    public final void insertNode(BookmarkNode2 node, int insert, boolean reorder) {
        BookmarkFolder folder = (BookmarkFolder) getEntry(node.parentId);
        BookmarkNode2 previous;
        if (!reorder) {
            previous = folder.addEntry(node);
        } else {
            int index = insert;
            if (index < 0) {
                index = folder.getChildCount();
            }
            insert = Math.max(0, Math.min(index, folder.getChildCount()));
            previous = folder.insertEntry(insert, node);
        }

        entriesById.put(node.id, node);
        notifyAdded(node);

        if (previous != null) {
            BookmarkStore.getInstance().moveBookmark(previous, reorder);
        }

        BookmarkStore.getInstance().sendToWorker(2, reorder, node);
    }

    public final void addObserver(BookmarkDataListener observer) {
        this.observers.add(observer);
    }

    final BookmarkFolder getParentFolder(BookmarkNode2 node) {
        return (BookmarkFolder) getEntry(node.parentId);
    }

    /**
     * Reuses one Toast, so a new message replaces the one on screen instead of queueing behind it.
     */
    final void showToast(String msg) {
        if (this.toast == null) {
            this.toast = ThemedToast.makeText(AppContext.getAppContext(), msg, Toast.LENGTH_SHORT);
        } else {
            this.toast.setText(msg);
        }
        this.toast.show();
    }

    /**
     * Observers receive the node before it is changed, together with a UrlBookmark carrying the
     * new title, url and time. A null title or url, or a timestamp of 0, leaves that field
     * unchanged, and a url is ignored for folders. The change is then sent as operation 4.
     */
    public final boolean updateBookmark(int id, String title, String url, long timeStamp, boolean reorder) {
        BookmarkNode2 node = getEntry(id);
        if (node == null) {
            return false;
        }

        UrlBookmark oldNode = new UrlBookmark(id, null, 0, title, url, timeStamp, -1);

        for (BookmarkDataListener observer : (List<BookmarkDataListener>) this.observers) {
            observer.onItemChanged(node, oldNode);
        }

        if (title != null) {
            node.title = title;
        }

        if (url != null && !node.isFolder) {
            UrlBookmark bkmk = (UrlBookmark) node;
            if (!url.equals(bkmk.url)) {
                bkmk.url = url;
            }
        }

        if (timeStamp != 0L) {
            node.time = timeStamp;
        }

        BookmarkStore.getInstance().sendToWorker(4, reorder, node);
        return true;
    }

    /**
     * Only top-level folders are searched. A new folder goes at index 0 of the root, and
     * createFolder's -1 or -3 can come back.
     */
    public final int getOrCreateFolderId(String name) {
        BookmarkFolder folder2find = this.rootFolder.findFolderByTitle(name);
        if (folder2find != null) {
            return folder2find.id;
        }
        return addFolder(name, -1, 0);
    }

    /**
     * If any id is unknown, nothing changes and false is returned. For a folder, its direct
     * children are detached and reported first, then the folder itself. Each sibling whose link
     * changed goes through moveBookmark. Checked flags are then cleared, and the original id list
     * is sent as operation 3.
     */
    public final boolean removeBookmarks(List list, boolean isInteractive) {
        for (Object obj : list) {
            int id = (Integer) obj;
            if (getEntry(id) == null) {
                return false;
            }
        }

        for (Object obj : list) {
            int entryId = (Integer) obj;
            BookmarkNode2 entry = getEntry(entryId);
            // Skips an id whose entry was already removed earlier in this loop, such as a listed
            // child of a listed folder.
            if (entry == null) {
                continue;
            }

            if (entry.isFolder) {
                BookmarkFolder folder = (BookmarkFolder) entry;
                Iterator subItr = folder.getChildrenCopy().iterator();
                while (subItr.hasNext()) {
                    BookmarkNode2 child = (BookmarkNode2) subItr.next();
                    BookmarkNode2 previous2 = folder.removeEntry(child);
                    entriesById.remove(child.id);
                    notifyRemoved(child);

                    if (previous2 != null) {
                        BookmarkStore.getInstance().moveBookmark(previous2, isInteractive);
                    }
                }
            }

            BookmarkFolder previousFolder = (BookmarkFolder) getEntry(entry.parentId);
            BookmarkNode2 previous = previousFolder.removeEntry(entry);
            entriesById.remove(entryId);
            notifyRemoved(entry);

            if (previous != null) {
                BookmarkStore.getInstance().moveBookmark(previous, isInteractive);
            }
        }

        clearFlags();

        BookmarkStore.getInstance().sendToWorker(3, isInteractive, list);
        return true;
    }

    // Next positive id not yet in use; wraps around on overflow.
    final int generateId() {
        do {
            this.lastId++;
            // Example: when lastId is Integer.MAX_VALUE, the increment wraps it to a negative
            // value, and it is reset to 1.
            if (this.lastId <= 0) {
                this.lastId = 1;
            }
        } while (this.entriesById.get(this.lastId) != null);
        return this.lastId;
    }

    /**
     * An unknown id returns an info with default values: not a folder, null strings and zero
     * numbers.
     */
    public final BookmarkInfo getBookmarkInfo(int id) {
        BookmarkInfo info = new BookmarkInfo();

        BookmarkNode2 node = getEntry(id);
        if (node != null) {
            info.folder = node.isFolder;
            info.guid = node.uuid;
            info.parentId = node.parentId;
            info.title = node.title;
            info.dateAdded = node.time;
            if (!info.folder) {
                info.url = ((UrlBookmark) node).url;
            }
        }

        return info;
    }

    final boolean containsEntry(BookmarkNode2 node) {
        // SparseArray.indexOfValue compares by reference with a linear scan, so this tests whether
        // this exact node is mapped.
        return this.entriesById.indexOfValue(node) >= 0;
    }

    final void showToastById(int stringId) {
        showToast(getString(stringId));
    }
}

/*
 * Singleton that owns the saved pages tree and its on-screen list. Construction registers the save
 * event handler and creates the root folder under id -1. It then installs the controller listener
 * and starts the worker thread and the background scan that reads the speed dial icon. Items live
 * both in folder child lists and in itemsById, and the add, load and remove paths keep the two in
 * step. Selection state sits in selectedItems and selectionMode and is mirrored to the panel when
 * one is attached.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lanvavik.browser.turbo.R;
import com.opera.android.savedpages.SavedPageItemView;
import com.opera.android.savedpages.SavedPageView;
import com.opera.android.settings.SettingsManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class SavedPageManager implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Created lazily on the first getInstance call.
     */
    private static SavedPageManager instance = null;
    /**
     * Saved page files above this size are dropped unless their URL is savable
     */
    static final long memoryLimit = (Runtime.getRuntime().maxMemory() / 4);

    public final SavedPageFolder rootFolder;
    private final String selectedFormat;
    /**
     * Never reassigned from the root, so outside selection mode the title always comes from the
     * root folder.
     */
    private final SavedPageFolder currentFolder;
    /**
     * Set to the main activity in the constructor and used for resources and toasts.
     */
    public Context context;
    /**
     * Null while no saved pages screen is attached, and every UI update checks it first.
     */
    public SavedPageFragment panel;
    /**
     * Whether selection mode is on
     */
    boolean selectionMode;
    /**
     * selected items
     */
    final List selectedItems;
    /**
     * Maps item id to item, with the root folder under -1. nextId probes this map to find a free
     * id.
     */
    final SparseArray itemsById = new SparseArray();
    /**
     * File name of the speed dial icon taken from the index XML; it stays unset until
     * readIconFromXml succeeds.
     */
    String iconFileName;
    /**
     * last assigned item id
     */
    private int lastId = 0;

    /**
     * Singleton, use getInstance()
     */
    private SavedPageManager() {
        selectionMode = false;
        EventBus.register(new SavedPageEventHandler(this), EventThread.Main);

        //Prepare root folder
        rootFolder = new SavedPageFolder(-1,
                UUID.randomUUID().toString().toUpperCase(Locale.US),
                AppContext.getMainActivity().getResources().getString(R.string.savedpage),
                System.currentTimeMillis()
        );

        itemsById.put(-1, rootFolder);
        currentFolder = rootFolder;
        selectedItems = new LinkedList();
        selectedFormat = AppContext.getMainActivity().getResources().getString(R.string.savedpage_selected);
        // The listener is installed before the worker thread starts, so items the worker loads are
        // added to this manager's tree.
        SavedPageController.getInstance().listener = new SavedPageListener(this);
        context = AppContext.getMainActivity();
        // The worker loads every stored item once its handler is up; the scan reads the pushed
        // index for the speed dial entry.
        new Thread(new WorkerThread(SavedPageController.getInstance()), "savedpage").start();
        // The scan is queued on the task runner, which later starts a SavedPageLoadTask.
        TaskRunner.getInstance().enqueue(new SavedPageScanRunnable(this, TaskId.SavedPage));
    }

    public static SavedPageManager getInstance() {
        if (instance == null) {
            instance = new SavedPageManager();
        }
        return instance;
    }

    /**
     * Create SavePage Page
     *
     * @param pageTitle page title
     * @param url       page url
     * @param extension .webview or .mht
     * @return the file to write, or null when no save folder is set
     */
    public static File createPageFile(String pageTitle, String url, String extension) {
        String filename = pageTitle;
        // An empty title falls back to the URL's host. If the host is empty or the URL can't be
        // parsed, the whole URL is used.
        if (TextUtils.isEmpty(filename)) {
            try {
                filename = URI.create(url).getHost();
            } catch (IllegalArgumentException ignored) {
            }

            if (TextUtils.isEmpty(filename)) {
                filename = url;
            }
        }
        if (!TextUtils.isEmpty(filename)) {

            // Backslash, slash, colon, asterisk, question mark, double quote, angle brackets and
            // pipe each become a dash, e.g. "a/b:c?" becomes "a-b-c-".
            filename = filename.replaceAll("\\\\|\\/|:|\\*|\\?|\\\"|\\<|\\>|\\|", "-");

            // The name is cut so that name plus extension fits in 255 characters, e.g. a
            // 300-character title with ".mht" keeps 251 characters.
            int maxlen = 255 - extension.length();
            if (filename.length() > maxlen)
                filename = filename.substring(0, maxlen);
        }

        File outputFile = null;
        String folderPath = getSaveFolder();
        if (!TextUtils.isEmpty(folderPath)) {

            //获取(需要时创建)存有SavedPage的目录,
            File result = FileUtils.canonicalize(new File(folderPath));
            // When canonicalizing changes the path, the setting is rewritten, so the getSaveFolder
            // call just below returns the canonical path.
            if (result != null && !folderPath.equals(result.getPath())) {
                com.opera.android.settings.SettingsManager.getInstance().setString("savedpage_folder", result.getPath());
            }
            // uniqueFile chooses the final file in the save folder. An empty folder setting leaves
            // the result null.
            outputFile = ApkValidator.uniqueFile(getSaveFolder(), filename + extension);
        }
        return outputFile;
    }

    /**
     * Opens the given saved page in the given target
     *
     * @param page
     * @param dest
     * @return whether the page was opened
     */
    private boolean savePage(SavedPageEntry page, OpenTarget dest) {
        //Get the filename
        String filename = page.getFilename();

        File pageFile = new File(filename);
        // A missing file shows a read-error toast and reports false, so onItemClick leaves the
        // panel open.
        if (!pageFile.exists()) {
            //File does not exist
            ThemedToast.makeText(context, R.string.savedpage_read_failed, Toast.LENGTH_SHORT).show();
            return false;
        }

        // A ".webview" file is renamed to the archive extension before opening. If the rename
        // fails, nothing is opened.
        if (filename.endsWith(".webview")) {
            String tempFilename = filename.replace(".webview", ArchiveUtils.ARCHIVE_EXTENSION);
            File tempFile = new File(filename);
            if (!tempFile.renameTo(new File(tempFilename))) {
                return false;
            }

            //Modify file URL pointing to the new file
            page.setFilename(filename.replace(".webview", ArchiveUtils.ARCHIVE_EXTENSION));
            // The entry's new file name is handed to the controller worker along with the entry.
            SavedPageController.getInstance().postToWorker(4, false, page);
        }

        //Load file Url
        EventBus.post(new OpenUrlRequest(page.getFileUrl(), NavigationSource.SavedPage, dest));
        return true;
    }

    private boolean readIconFromXml(InputStream in) {
        List icons = null;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            // The document must begin with a SavedPage element, otherwise the parser throws and
            // the method returns false.
            parser.require(XmlPullParser.START_DOCUMENT, null, null);
            parser.next();
            parser.require(XmlPullParser.START_TAG, null, "SavedPage");
            icons = new ArrayList();
            do {
                // Each icon start tag adds its file attribute, and other events are skipped until
                // the SavedPage end tag.
                parser.next();
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                String name = parser.getName();
                if ("icon".equals(name)) {
                    SavedPageIcon icon = new SavedPageIcon(this);
                    parser.require(XmlPullParser.START_TAG, null, "icon");
                    icon.fileName = parser.getAttributeValue(null, "file");
                    icons.add(icon);
                }
            } while (!("SavedPage".equals(parser.getName())
                    && parser.getEventType() == XmlPullParser.END_TAG));
            // Success needs exactly one icon that has a file attribute. Zero or several icons
            // leave iconFileName unchanged and return false.
            if (icons.size() == 1 && ((SavedPageIcon) icons.get(0)).fileName != null) {
                iconFileName = ((SavedPageIcon) icons.get(0)).fileName;
                return true;
            }
        } catch (XmlPullParserException ignored) {
        } catch (IOException ignored) {
        } catch (NumberFormatException ignored) {
        }

        return false;
    }

    public static String getSaveFolder() {
        return com.opera.android.settings.SettingsManager.getInstance().getString("savedpage_folder");
    }

    private void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        if (panel != null) {
            SavedPageFragment fragment = panel;
            // The panel is reworked only when its own flag differs, so a repeated call with the
            // same mode changes just the field.
            if (selectionMode != fragment.inSelectionMode) {
                // Selection mode hides the menu, shows select-all, the selected title and the
                // fixed footer, and disables the list header. Leaving the mode reverses each of
                // these.
                fragment.rootView.findViewById(R.id.menu).setVisibility(selectionMode ? View.GONE : View.VISIBLE);
                fragment.rootView.findViewById(R.id.select_all).setVisibility(selectionMode ? View.VISIBLE : View.GONE);
                fragment.setTitle(fragment.presenter.getTitle());
                fragment.presenter.isAllSelected();
                fragment.setSelectedTitle(fragment.presenter.getSelectedTitle());
                fragment.rootView.findViewById(R.id.selected_title).setVisibility(selectionMode ? View.VISIBLE : View.GONE);
                fragment.inSelectionMode = selectionMode;
                SavedPageView pageView = fragment.savedPageView;
                boolean browsing = !selectionMode;
                pageView.setHeaderEnabled(browsing);
                pageView.fixedFooter.setVisibility(!browsing ? View.VISIBLE : View.GONE);
            }
        }
    }

    public static boolean isOnExternalStorage(String url) {
        boolean ret = false;
        if (url != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String extPath = Environment.getExternalStorageDirectory().getPath();
            if (extPath != null) {
                ret = url.startsWith("file://" + extPath);
            }
        }
        return ret;
    }

    void deleteFiles(List filenames) {
        // Each call starts its own thread, so file removal does not block the caller.
        new Thread(new FileDeleteRunnable(this, filenames)).start();
    }

    public static boolean isPageFile(String filename) {
        // needsUpdate picks the expected extension: ".mht" when true, otherwise the archive
        // extension.
        String ext = LibraryManager.getInstance().needsUpdate() ? ".mht" : ArchiveUtils.ARCHIVE_EXTENSION;
        return filename.endsWith(ext);
    }

    public static String getDefaultFolder() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "SavedPages";
    }

    private String getSelectedTitle() {
        String result = null;
        if (selectionMode) {
            // Outside selection mode this returns null. Inside it, the selected count fills the
            // localized format, e.g. three items give 3.
            result = String.format(Locale.US, selectedFormat, selectedItems.size());
        }

        return result;
    }

    final byte[] readPageBytes() {
        InputStream in = null;
        try {
            File parentDir = PushedContentManager.instance.getResDir(ContentType.SAVED_PAGE);
            in = new FileInputStream(new File(parentDir, iconFileName));

            // The buffer is sized by available() and filled with a single read. An empty file or
            // any exception returns null.
            byte[] buf = new byte[in.available()];
            if (in.read(buf) > 0) {
                return buf;
            }

        } catch (Exception e) {
            return null;
        } finally {
            // The stream is closed on both the success and failure paths.
            CommonUtils.closeAllQuietly(new Closeable[]{in});
        }
        return null;

    }

    final void addSpeedDialEntry() {
        SettingsManager settingsManager = SettingsManager.getInstance();
        int itemCount = rootFolder.pages.size();
        itemCount += rootFolder.subfolders.size();
        // The dial is added at most once: when the root has any pages or subfolders and the
        // created flag is not yet set. The flag and current icon name are then stored.
        if (itemCount > 0 && !settingsManager.getBoolean("create_savedpage_spdl")) {
            String title = context.getResources().getString(R.string.savedpage_spdl_title);
            SpeedDialManager.getInstance().addWithThumbnail(title, "action://savedpages", readPageBytes());
            settingsManager.setBoolean("create_savedpage_spdl", true);
            settingsManager.setString("savedpage_spdl_icon_name", iconFileName);
        }
    }

    final boolean readIndexFile() {
        InputStream in = null;
        try {
            in = PushedContentManager.instance.openConfigStream(ContentType.SAVED_PAGE);
            // Any exception while opening or parsing becomes false, and the load task uses that
            // result to decide whether to install preinstalled content.
            return readIconFromXml(in);
        } catch (Exception ignored) {
        } finally {
            CommonUtils.closeAllQuietly(new Closeable[]{in});
        }
        return false;
    }

    final void refreshView() {
        // Without a panel nothing happens. With one, the selected title is updated and a
        // list-changed event is posted.
        if (panel != null) {
            panel.setSelectedTitle(getSelectedTitle());
            EventBus.post(new SavedPageListChangedEvent());
        }
    }

    final int nextId() {
        // Steps past ids already in the map and wraps to 1 on overflow, e.g. with lastId 4 and id
        // 5 taken it returns 6. Results are always positive, so they never clash with the root's
        // -1.
        do {
            lastId++;
            if (lastId <= 0) {
                lastId = 1;
            }
        } while (itemsById.get(lastId) != null);
        return lastId;
    }

    public final SavedPageItem getItem(int id) {
        // Returns null for an id not in the map.
        return (SavedPageItem) itemsById.get(id);
    }

    public final void runAfterFolderCheck(Runnable run) {
        SettingsManager manager = SettingsManager.getInstance();
        // If the folder was already confirmed, the action runs at once. Otherwise it is wrapped in
        // a FolderReadyCallback and posted, so it runs on confirmation.
        if (manager.getBoolean("savedpage_folder_changed")) {
            run.run();
        } else {
            FolderReadyCallback callback = new FolderReadyCallback(this, run);
            EventBus.post(new DataHolder(callback));
        }
    }

    final void openItems(List items) {
        SavedPageItem item;
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            item = (SavedPageItem) iterator.next();

            // Pages open in background tabs and folders are expanded recursively, so every page in
            // a selected folder tree is opened. A page that fails to open does not stop the loop.
            if (item instanceof SavedPageEntry) {
                savePage((SavedPageEntry) item, OpenTarget.NEW_TAB_BACKGROUND);
            } else if (item instanceof SavedPageFolder) {
                openItems(((SavedPageFolder) item).getChildren());
            }
        }
    }

    public final void clearSelection(boolean selectionMode) {
        // The list is emptied before the mode change so the panel's count reads zero, and the
        // actions are disabled because nothing is selected.
        selectedItems.clear();
        setSelectionMode(selectionMode);
        if (panel != null) {
            SavedPageFragment fragment = panel;
            fragment.setActionsEnabled(false);
        }

        refreshView();
    }

    public final boolean isSelected(SavedPageItem item) {
        return selectedItems.contains(item);
    }

    public final boolean isInPageFolder(String url) {
        File folder = StorageUtils.getSavedPagesDir(context);
        String path = folder.getPath();
        // Matches by prefix against the file URL of the saved pages directory. A null url gives
        // false.
        return url != null && url.startsWith("file://" + path);
    }

    final void selectItem(SavedPageItem item) {
        // No duplicate check happens here, so the click handlers test isSelected before calling.
        selectedItems.add(item);

        if (panel != null) {
            SavedPageFragment fragment = panel;
            isAllSelected();
            panel.setActionsEnabled(true);
        }

        refreshView();
    }

    final boolean removeItems(List items) {
        Integer i;
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            // Every id is checked first, so one unknown id aborts with false before anything is
            // removed.
            i = (Integer) iterator.next();
            if (itemsById.get(i) == null) {
                return false;
            }
        }

        SavedPageFolder parent;
        List filenames = new LinkedList();
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            i = (Integer) iterator.next();
            SavedPageItem item = getItem(i);
            // Only pages contribute a file to delete, while folders are just unlinked from the
            // tree.
            if (item instanceof SavedPageEntry) {
                String filename = item.getFilename();
                filenames.add(filename);
            }

            parent = (SavedPageFolder) getItem(item.parent);
            // The item leaves whichever parent list holds it, and then leaves the id map.
            if (item instanceof SavedPageEntry && parent.pages.contains(item)) {
                parent.pages.remove(item);
            } else if (item instanceof SavedPageFolder && parent.subfolders.contains(item)) {
                parent.subfolders.remove(item);
            }

            itemsById.remove(i);
        }
        // Selection is cleared and selection mode is left. Then the removed ids go to the worker
        // and the files are deleted on a background thread.
        clearSelection(false);

        SavedPageController.getInstance().postToWorker(3, true, items);
        deleteFiles(filenames);
        return true;
    }

    public final String getTitle() {
        // In selection mode the title reads as the back label.
        if (selectionMode) {
            return context.getResources().getString(R.string.back);
        }
        return currentFolder.getTitle();
    }

    public final SavedPageEntry findPageByName(String url) {
        Object child;
        SavedPageEntry entry;
        // Only the root's direct pages are searched, comparing file URLs exactly. Subfolders are
        // not entered, and no match returns null.
        for (Iterator iterator = rootFolder.getChildren().iterator(); iterator.hasNext(); ) {
            child = (SavedPageItem) iterator.next();

            if (!(child instanceof SavedPageEntry)) {
                continue;
            }

            entry = (SavedPageEntry) child;
            if (entry.getFileUrl().equals(url)) {
                return entry;
            }
        }

        return null;
    }

    public final boolean isAllSelected() {
        // Only counts are compared, against the root's direct children.
        return selectedItems.size() == rootFolder.getChildren().size();
    }

    public final void updateSelectionUi() {
        if (panel != null) {
            panel.setEditMode(true);
        }
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Clicks on views other than item views are ignored.
        if (!(view instanceof SavedPageItemView)) {
            return;
        }

        SavedPageItem item = ((SavedPageItemView) view).item;
        // In selection mode a click toggles the item, and removing the last selected item leaves
        // selection mode.
        if (selectionMode) {
            if (!isSelected(item)) {
                selectItem(item);
            } else {
                if (panel != null) {
                    SavedPageFragment fragment = panel;
                }

                selectedItems.remove(item);
                if (selectedItems.size() == 0) {
                    setSelectionMode(false);
                }
                refreshView();
            }
        } else if (item instanceof SavedPageEntry
                && savePage((SavedPageEntry) item, OpenTarget.CURRENT_TAB)
                && panel != null) {
            panel.closeFragment();
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // The long press is always consumed. It enters selection mode and selects the item if the
        // item isn't already selected.
        if (!(view instanceof SavedPageItemView)) {
            return true;
        }

        SavedPageItem item = ((SavedPageItemView) view).item;
        setSelectionMode(true);
        if (!isSelected(item)) {
            selectItem(item);
        }
        return true;
    }
}

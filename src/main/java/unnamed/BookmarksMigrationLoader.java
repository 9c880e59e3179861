/*
 * Loads the old browser's bookmarks from a content provider and copies them into the bookmark
 * manager. handleCursor first tries to read a folder tree and falls back to a flat title and URL
 * list. The result stays in a field until migrate runs on the task queue. migrate re-posts itself
 * until the manager is enabled, then imports the data, sets the OK state and asks the owning
 * helper whether both loaders are done. If neither read succeeds, the loader goes straight to the
 * error state.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;
import com.opera.base.ThreadUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 书签数据
 */
final class BookmarksMigrationLoader extends MigrationCursorLoader {

    private List urlEntries;
    private List bookmarkNodes;
    final MiniMigrationHelper owner;

    public BookmarksMigrationLoader(MiniMigrationHelper aOwner, Context context) {
        super(context, Uri.parse("content://com.oupeng.mini.android.minidata.provider/bookmarks"));
        owner = aOwner;
    }

    @Override
    protected final void migrate() {
        // Retries through BookmarksMigrationTask every second until the manager is enabled; the
        // state stays idle meanwhile, so the helper still reports a migration in progress.
        if (!BookmarkManager.getInstance().isEnabled()) {
            // Delay 1 second if bookmark hasn't been enabled
            ThreadUtils.postDelayed(new BookmarksMigrationTask(this), 1000);
            return;
        }

        // Tree form: each top-level folder becomes a bookmark folder holding the bookmarks found
        // beneath it, and top-level bookmarks are added directly.
        if (bookmarkNodes != null) {
            BookmarkManager bookmarkManager = BookmarkManager.getInstance();
            List nodes = bookmarkNodes;
            String flagStr = BookmarkManager.getString(R.string.mini_migration_flag);
            // Holds the ids of folders this migration created or reused before; a folder with a
            // matching title is reused only when its id is in this set, otherwise a flag-suffixed
            // folder is used.
            Set bookmarkIdList = SettingsManager.getInstance().getStringSet("migrated_bookmark_folders_id_set");
            Iterator iterator = nodes.iterator();
            while (iterator.hasNext()) {
                BookmarkNode node = (BookmarkNode) iterator.next();
                if (node.isFolder) {
                    List bookmarkList = bookmarkManager.addBookmarks(node.children);
                    // When the returned list is empty, no folder is looked up, created or recorded
                    // for this node.
                    if (bookmarkList.size() != 0) {
                        int folderId;
                        BookmarkNode2 folderNode = bookmarkManager.rootFolder.findFolderByTitle(node.title);
                        if (folderNode == null) {
                            folderId = bookmarkManager.addFolder(node.title, -1, -1);
                        } else if (bookmarkIdList.contains(String.valueOf(folderNode.id))) {
                            folderId = folderNode.id;
                        } else {
                            // Example: an old folder titled News that matches an unrecorded folder
                            // goes into a folder named News, an underscore, then the flag string.
                            folderId = bookmarkManager.getOrCreateFolderId(node.title + "_" + flagStr);
                        }
                        bookmarkIdList.add(String.valueOf(folderId));
                        bookmarkManager.moveToFolder(bookmarkList, folderId, true);
                    }
                } else {
                    bookmarkManager.addBookmark(node.title, node.url, -1, -1);
                }
            }
            // Stores the updated set so later runs reuse the same folders.
            SettingsManager.getInstance().setStringSet("migrated_bookmark_folders_id_set", bookmarkIdList);
        } else if (urlEntries != null) {
            BookmarkManager bookmarkManager = BookmarkManager.getInstance();
            List bookmarkList = bookmarkManager.addBookmarks(urlEntries);
            if (bookmarkList.size() != 0) {
                int id = bookmarkManager.getOrCreateFolderId(BookmarkManager.getString(R.string.mini_migration_flag));
                bookmarkManager.moveToFolder(bookmarkList, id, true);
                Set folderIdSet = SettingsManager.getInstance().getStringSet("migrated_bookmark_folders_id_set");
                folderIdSet.add(String.valueOf(id));
                SettingsManager.getInstance().setStringSet("migrated_bookmark_folders_id_set", folderIdSet);
            }
        }

        // Reached in both branches, including when nothing was added.
        migrationState = MigrationCursorLoader.MIGRATION_STATE_OK;
        MiniMigrationHelper.finishMigrationIfDone(owner);
    }

    @Override
    protected final void handleCursor(Cursor cursor) {
        // A null cursor from a failed load makes both readers return null and leads to the error
        // branch.
        bookmarkNodes = MiniMigrationHelper.readBookmarkNodes(cursor);
        if (bookmarkNodes == null) {
            urlEntries = MiniMigrationHelper.readTitledUrls(cursor);
        }

        if (bookmarkNodes == null && urlEntries == null) {
            migrationState = MigrationCursorLoader.MIGRATION_STATE_ERROR;
            MiniMigrationHelper.finishMigrationIfDone(owner);
            return;
        }
        scheduleMigration();
    }
}

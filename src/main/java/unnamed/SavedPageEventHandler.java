/*
 * Handles a finished page save on the main thread; the SavedPageManager constructor registers this
 * handler. An oversized file whose file URL is not savable gets a failure toast and is deleted in
 * the background. Otherwise, when the controller's changed flag is set, a new entry named after
 * the file is attached under its parent folder and registered by id. The list is refreshed, the
 * entry goes to the controller worker, and the speed dial entry is added if needed. The selection
 * UI is updated on every path.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.Toast;

import com.lanvavik.browser.turbo.R;

import java.util.LinkedList;
import java.util.List;

final class SavedPageEventHandler {
    final SavedPageManager manager;

    SavedPageEventHandler(SavedPageManager instance) {
        manager = instance;
    }

    @Subscribe
    public final void onSavedPageEvent(PageSavedEvent event) {
        WebView webView = event.webView;

        String id = event.guid;
        long date = event.timestamp;
        String filename = event.filePath;
        long fileSize = event.fileSize;
        // The limit is a quarter of the maximum heap, and both conditions must hold for the save
        // to be rejected.
        if (fileSize > SavedPageManager.memoryLimit
                && !ArchiveUtils.isSavableUrl("file://" + filename)) {
            ThemedToast.makeText(manager.context, R.string.savedpage_save_failed, Toast.LENGTH_SHORT).show();

            List list = new LinkedList();
            list.add(filename);
            manager.deleteFiles(list);
        } else {
            // This pixel size serves as both the width and the height of the generated letter
            // icon.
            int iconResId = webView.getResources().getDimensionPixelSize(R.dimen.savedpage_page_thumbnail_size);
            String title = BrowserUrls.getHost(webView.getUrl());
            TitleCache.getTitle(webView.getUrl());

            //Thumbnail of the saved page
            Bitmap pageBitmap = LetterIconFactory.createDefaultIcon(iconResId, iconResId, title);
            String url = webView.getUrl();
            //Only add the entry once the controller allows it
            if (SavedPageController.getInstance().changed) {
                // The title becomes the file name without its last extension, e.g. "news-page.mht"
                // gives "news-page". A name with no dot produces no entry at all.
                title = FileUtils.getFileName(filename);
                int offset = title.lastIndexOf(".");
                if (offset != -1) {
                    title = title.substring(0, offset);
                    int nextId = manager.nextId();

                    //create SavedPage new object
                    SavedPageEntry entry = new SavedPageEntry(nextId, id, -1,
                            title, date, url, pageBitmap, filename, fileSize);
                    // The parent is found by id in itemsById, where the manager keeps the root
                    // folder under -1.
                    SavedPageFolder parent = (SavedPageFolder) manager.getItem(entry.parent);
                    parent.addChild(entry);
                    // Registering the entry also reserves its id, so nextId will skip it from now
                    // on.
                    manager.itemsById.put(entry.id, entry);
                    manager.refreshView();

                    //Store the parameters to the asynchronous thread
                    SavedPageController.getInstance().postToWorker(2, true, entry);
                    manager.addSpeedDialEntry();
                    // With no panel attached the user sees no list change, so a toast confirms the
                    // save instead.
                    if (manager.panel == null) {
                        ThemedToast.makeText(manager.context, R.string.savedpage_for_offline_reading, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        manager.updateSelectionUi();
    }
}

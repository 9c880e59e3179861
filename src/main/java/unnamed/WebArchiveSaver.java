package unnamed;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.io.File;
import java.util.UUID;

/**
 * Saves a web view's page as an MHTML archive in the saved pages folder; once written, a
 * PageSavedEvent adds it to the saved pages.
 */
public final class WebArchiveSaver implements ArchiveSaver {
    final WebView webView;

    public WebArchiveSaver(WebView webView) {
        this.webView = webView;
    }

    @Override
    public final boolean save(String title, String url) {
        // Only HTML pages are archived; false tells the caller that nothing was saved.
        if (!ArchiveUtils.isHtmlUrl(url)) {
            return false;
        }
        final File file = SavedPageManager.createPageFile(title, url, ".mht");
        if (file == null) {
            return false;
        }
        // With autoname false the archive goes to exactly this path; writing runs asynchronously,
        // so true only means the save began.
        this.webView.saveWebArchive(file.getPath(), false, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String path) {
                // A null path means the archive was not written, and no event is posted.
                if (path != null) {
                    EventBus.post(new PageSavedEvent(webView, UUID.randomUUID().toString(),
                            System.currentTimeMillis(), path, new File(path).length()));
                }
            }
        });
        return true;
    }
}

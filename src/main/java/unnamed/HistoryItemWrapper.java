/*
 * Presents one WebHistoryItem as a PageEntry. Where extractOperaPageUrl returns a URL, that URL
 * replaces the item's own; missing values become empty strings.
 */
package unnamed;

import android.webkit.WebHistoryItem;

final class HistoryItemWrapper implements PageEntry {

    final WebviewBrowserView browser;

    public HistoryItemWrapper(WebviewBrowserView browser,
                              WebHistoryItem item) {
        this.browser = browser;
        this.item = item;
    }

    private final WebHistoryItem item;

    @Override
    public final int index() {
        // The id is read by reflection on a getId method; the result is cast and unboxed, so that
        // method must return a non-null Integer.
        return (Integer) CommonUtils.invokeMethod(item, "getId", null, new Object[0]);
    }

    @Override
    public final String title() {
        // title() falls back to the original URL and then to an empty string before the override
        // check, and it returns a URL; the page's title comes from label().
        String backup = item.getOriginalUrl();
        String url = item.getUrl();
        if (url == null) {
            if (backup != null) {
                url = backup;
            } else {
                url = "";
            }
        }
        String overridden = WebviewBrowserView.extractOperaPageUrl(url);
        if (overridden != null) {
            url = overridden;
        }
        return url;
    }

    @Override
    public final String url() {
        String url = item.getUrl();
        String overridden = WebviewBrowserView.extractOperaPageUrl(url);
        if (overridden == null) {
            if (url == null) {
                url = "";
            }
        } else {
            url = overridden;
        }
        return url;
    }

    @Override
    public final String label() {
        String title = item.getTitle();
        if (title == null) {
            title = "";
        }
        return title;
    }

    @Override
    public final boolean isVisible() {
        return true;
    }
}

/*
 * Reads the archive file with a pull parser, taking the text of url, mimeType and textEncoding as
 * it meets them, and stops once the Base64 text of a data element has been decoded. The decoded
 * page then goes to the web view through loadDataWithBaseURL, unless cancel was called or reading
 * failed. clearParser drops the page text held in data.
 */
package unnamed;

import android.util.Base64;
import android.util.Xml;
import android.webkit.WebView;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Loads an XML web archive (ArchiveUtils.ARCHIVE_EXTENSION): its main resource's data, mime type
 * and encoding are read and shown in the web view under the page's URL.
 */
public final class XmlArchiveLoader implements ArchiveLoader {
    final WebView webView;
    final SavedPageEntry entry;
    private boolean cancelled;
    private String data;

    public XmlArchiveLoader(WebView webView, SavedPageEntry entry) {
        this.webView = webView;
        this.entry = entry;
    }

    @Override
    public final void load(String path) {
        String url = this.entry.url;
        // Used when the archive names no mime type or encoding; the URL falls back to the saved
        // entry's.
        String mimeType = "text/html";
        String encoding = "UTF-8";
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            // The first resource of the archive is the main one.
            String tag = null;
            // The loop ends at the end of the document or as soon as data is set, so nothing after
            // the first data element is read.
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT && this.data == null; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    // Only the latest opened tag is tracked, and an end tag clears it, so text
                    // between elements is ignored.
                    tag = parser.getName();
                } else if (type == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (type == XmlPullParser.TEXT && tag != null) {
                    String text = parser.getText().trim();
                    if ("url".equals(tag)) {
                        url = text;
                    } else if ("mimeType".equals(tag)) {
                        mimeType = text;
                    } else if ("textEncoding".equals(tag)) {
                        encoding = text;
                    } else if ("data".equals(tag)) {
                        // Uses the encoding read so far; a textEncoding placed after data in the
                        // file is never reached.
                        this.data = new String(Base64.decode(text, Base64.DEFAULT), encoding);
                    }
                }
            }
        } catch (Exception e) {
            // Any read, parse or decode failure leaves no page to show.
            this.data = null;
        } finally {
            CommonUtils.closeAllQuietly(new java.io.Closeable[]{in});
        }
        if (!this.cancelled && this.data != null) {
            // The page URL serves as both the base URL and the history URL.
            this.webView.loadDataWithBaseURL(url, this.data, mimeType, encoding, url);
        }
    }

    @Override
    public final void cancel() {
        this.cancelled = true;
    }

    @Override
    public final void clearParser() {
        this.data = null;
    }
}

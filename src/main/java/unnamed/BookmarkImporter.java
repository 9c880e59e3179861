/*
 * Reads an XML asset of preinstalled bookmarks and adds its entries to the BookmarkManager
 * singleton in document order. A stack of parent ids tracks nesting: the root tag pushes -1, each
 * folder tag pushes the id that addFolder returns, and each bookmark is added under the id on top.
 * Matching end tags pop, so a well-formed file leaves the stack empty when parsing ends.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Imports preinstalled bookmarks from assets under {@code assets/preinstall/bookmarks/config.xml}.
 */
final class BookmarkImporter {
    /**
     * Holds boxed Integer parent ids; the top is the folder that new entries go into.
     */
    private Stack parentStack;

    /**
     * Returns true only when parsing reaches END_DOCUMENT without an exception; entries added
     * before a failure stay in the manager.
     */
    final boolean importBookmarks() {
        Context context = AppContext.getAppContext();
        boolean success = false;

        try {
            AssetManager am = context.getAssets();
            InputStream rawInput = am.open("preinstall/bookmarks/config.xml");

            // Prepare the XML parser
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(rawInput, "UTF-8");

            // Start parsing bookmarks
            parentStack = new Stack<>();
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    int parentId = -1;
                    int thisId = -1;

                    if ("BookmarkRootFolder".equals(tag)) {
                        parentStack.push(-1);
                    } else if ("BookmarkFolder".equals(tag)) {
                        String title = parser.getAttributeValue(null, "title");
                        // A folder or bookmark tag before any BookmarkRootFolder leaves the stack
                        // empty, so peek throws EmptyStackException and the import returns false.
                        parentId = (int) parentStack.peek();
                        thisId = BookmarkManager.getInstance().addFolder(title, parentId, -1);
                        parentStack.push(thisId);
                    } else if ("Bookmark".equals(tag)) {
                        String title = parser.getAttributeValue(null, "title");
                        String url = parser.getAttributeValue(null, "url");
                        parentId = (int) parentStack.peek();
                        BookmarkManager.getInstance().addBookmark(title, url, parentId, -1);
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String tag = parser.getName();
                    if ("BookmarkFolder".equals(tag) || "BookmarkRootFolder".equals(tag)) {
                        // Only folder and root end tags pop, which mirrors the pushes above;
                        // Bookmark end tags leave the stack unchanged.
                        parentStack.pop();
                    }
                }

                // Move to the next event
                eventType = parser.next();
            }

            // Clear the stack
            parentStack.clear();
            success = true;
        } catch (Exception e) {
            // Any failure makes the import report false.
        }

        return success;
    }
}

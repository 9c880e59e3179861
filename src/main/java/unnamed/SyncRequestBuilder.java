/*
 * Collects the parts of one pull request for LinkSyncManager.sendSyncRequest, which resets
 * document, actionsElement, syncStates and pendingElements and then lets each SyncListener fill
 * this builder through sendChanges. Listeners set per-type sync states, add resync, merge and
 * delpush actions, and add changed items. Each item becomes an element named after its data type,
 * holding only the fields its flags mark. sendSyncRequest then wraps everything in a "link" root:
 * the actions element if there is one, then one "data" element per type whose sync state was set,
 * holding that type's pending elements. createElement needs the current document, so the builder
 * is only usable between that reset and serialisation.
 */
package unnamed;

import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

final class SyncRequestBuilder implements SyncRequest {
    /**
     * Recreated from documentBuilder for every request; every element must come from it to be
     * appended into its tree.
     */
    Document document;

    /**
     * Created on the first action and null when a request has none, in which case sendSyncRequest
     * omits "actions".
     */
    Element actionsElement;

    final LinkSyncManager owner;

    /**
     * Indexed by data type; a non-null entry is what makes sendSyncRequest emit a "data" element
     * for that type.
     */
    final String[] syncStates;

    /**
     * Stays null if the factory cannot be configured; the failure is only logged.
     */
    DocumentBuilder documentBuilder;

    /**
     * Lists of item elements per data type index, created on first use; folder types 2 and 5 are
     * filed under 1 and 4.
     */
    final List[] pendingElements;

    SyncRequestBuilder(LinkSyncManager owner) {
        this.owner = owner;

        syncStates = new String[6];
        pendingElements = new List[6];
        try {
            documentBuilder = DocumentBuilderFactory.newInstance()
                .newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            Log.e("link", "create DocumentBuilder failed");
        }
    }

    /**
     * Appends an element such as resync with datatype "bookmark" under the shared actions element;
     * a type outside 0..5 throws on the name lookup.
     */
    private void addDataTypeAction(String actionName, int type) {
        Element element = createElement(actionName);
        element.setAttribute("datatype",
            LinkSyncManager.dataTypeNames[type]);
        if (actionsElement == null) {
            actionsElement = createElement("actions");
        }
        actionsElement.appendChild(element);
    }

    final Element createElement(String name) {
        return document.createElement(name);
    }

    final Element createTextElement(String name, String content) {
        Element element;
        element = createElement(name);
        // TextUtils.isEmpty is true for null as well, so a null field yields an empty tag instead
        // of failing.
        if (!TextUtils.isEmpty(content)) {
            element.setTextContent(content);
        }
        return element;
    }

    @Override
    public final void addResyncAction(int type) {
        addDataTypeAction("resync", type);
    }

    @Override
    public final void setSyncState(int type, String value) {
        // A later call for the same type overwrites the earlier value; only the last one is sent.
        syncStates[type] = value;
    }

    @Override
    public final void addItem(SyncItem item) {
        Element element;
        int group = item.type;
        // item.status indexes statusNames, so it has to be 0..2 here or the lookup throws.
        element = createElement(LinkSyncManager.dataTypeNames[item.type]);
        element.setAttribute("status",
            LinkSyncManager.statusNames[item.status]);
        element.setAttribute("id", item.guid);
        // Status 0 is "deleted": such items carry only status and id, with no field children.
        if (item.status != 0) {
            switch (item.type) {
                case 0: {
                    SearchEngineItem searchEngine = (SearchEngineItem) item;
                    // Each bit in flags marks one field to send; e.g. flags 5 (1|4) sends title
                    // and key but not uri.
                    if ((searchEngine.flags & 1) != 0) {
                        element.appendChild(createTextElement("title",
                            searchEngine.title));
                    }
                    if ((searchEngine.flags & 2) != 0) {
                        element.appendChild(createTextElement("uri",
                            searchEngine.uri));
                    }
                    if ((searchEngine.flags & 4) != 0) {
                        element.appendChild(createTextElement("key",
                            searchEngine.key));
                    }
                    if ((searchEngine.flags & 8) != 0) {
                        element.appendChild(createTextElement("encoding",
                            searchEngine.encoding));
                    }
                    if ((searchEngine.flags & 16) != 0) {
                        element.appendChild(createTextElement("post_query",
                            searchEngine.postQuery));
                    }
                    break;
                }
                case 1: {
                    FavoriteItem2 favorite = (FavoriteItem2) item;
                    // Favorite bits are 1 parent, 2 previous, 4 title, 8 uri and 16 mobile_uri;
                    // e.g. flags 12 sends title and uri.
                    if ((favorite.flags & 1) != 0) {
                        element.appendChild(createTextElement(
                            "parent", favorite.parentUuid));
                    }
                    if ((favorite.flags & 2) != 0) {
                        element.appendChild(createTextElement(
                            "previous", favorite.newParentUuid));
                    }
                    if ((favorite.flags & 4) != 0) {
                        element.appendChild(createTextElement("title",
                            favorite.title));
                    }
                    if ((favorite.flags & 8) != 0) {
                        element.appendChild(createTextElement("uri",
                            favorite.url));
                    }
                    if ((favorite.flags & 16) != 0) {
                        element.appendChild(createTextElement(
                            "mobile_uri", favorite.description));
                    }
                    // pushed is sent for every non-deleted favorite whatever the flags, as "true"
                    // or "false".
                    element.appendChild(createTextElement("pushed",
                        String.valueOf(favorite.deleteFlag)));
                    break;
                }
                case 2: {
                    FolderItem2 folder = (FolderItem2) item;
                    // FolderItem2 uses bit 4 for title and bit 2 for previous, unlike FolderItem
                    // below.
                    if ((folder.flags & 4) != 0) {
                        element.appendChild(createTextElement("title",
                            folder.title));
                    }
                    if ((folder.flags & 2) != 0) {
                        element.appendChild(createTextElement("previous",
                            folder.parentUuid));
                    }
                    break;
                }
                case 3: {
                    TypedItem history = (TypedItem) item;
                    if ((history.flags & 1) != 0) {
                        element.appendChild(createTextElement("content",
                            history.content));
                    }
                    // Every non-deleted typed history item gets type "text".
                    element.appendChild(createTextElement("type", "text"));
                    if ((history.flags & 2) != 0) {
                        Time time = new Time();
                        // lastUsed is in seconds; the long cast before multiplying avoids int
                        // overflow, e.g. 1700000000 s becomes 1700000000000 ms.
                        time.set((long) history.lastUsed * 1000L);
                        element.appendChild(createTextElement(
                            "last_typed", time.format3339(false)));
                    }
                    break;
                }
                case 4: {
                    BookmarkItem bookmark = (BookmarkItem) item;
                    // Bookmark bits are 1 parent, 2 title, 4 uri and 16 previous; bit 8 is not
                    // read.
                    if ((bookmark.flags & 1) != 0) {
                        element.appendChild(createTextElement("parent",
                            bookmark.parentUuid));
                    }
                    if ((bookmark.flags & 2) != 0) {
                        element.appendChild(createTextElement("title",
                            bookmark.title));
                    }
                    if ((bookmark.flags & 4) != 0) {
                        element.appendChild(createTextElement("uri",
                            bookmark.url));
                    }
                    if ((bookmark.flags & 16) != 0) {
                        element.appendChild(createTextElement(
                            "previous", bookmark.newParentUuid));
                    }
                    break;
                }
                case 5: {
                    FolderItem folder = (FolderItem) item;
                    // FolderItem uses bit 2 for title and bit 16 for previous.
                    if ((folder.flags & 2) != 0) {
                        element.appendChild(createTextElement("title",
                            folder.title));
                    }
                    if ((folder.flags & 16) != 0) {
                        element.appendChild(createTextElement("previous",
                            folder.parentUuid));
                    }
                    break;
                }
            }
        }
        // folder items are sent together with their item type
        switch (group) {
            default:
                break;
            // Bookmark folder elements join the bookmark list, so they are sent only inside the
            // bookmark "data" element, which needs syncStates[4] to be set.
            case 5:
                group = 4;
                break;
            case 2:
                group = 1;
                break;
        }
        // A list is created per request because sendSyncRequest clears pendingElements before the
        // listeners run.
        if (pendingElements[group] == null) {
            pendingElements[group] = new ArrayList();
        }
        // Elements keep insertion order, which is the order they are appended under "data".
        pendingElements[group].add(element);
    }

    @Override
    public final void addMergeAction(int type) {
        addDataTypeAction("merge", type);
    }

    @Override
    public final void addDelPushAction(int type) {
        addDataTypeAction("delpush", type);
    }
}

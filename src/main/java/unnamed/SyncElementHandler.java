/*
 * Turns each element of a pull response into calls on the per-type data handlers that
 * LinkSyncManager holds, or into new timer values. A "data" element passes its syncstate to the
 * handler for its datatype, and a "resync" element calls markComplete on that handler. An element
 * named after a data type is decoded by type into a SyncItem subclass. The item is then stamped
 * with its type, status and id and passed to addChange. "error" throws SyncError, which
 * SyncResponseHandler routes to onSyncError, and "poll_interval" and "send_interval" overwrite the
 * manager's timers in milliseconds. Elements with any other name are ignored.
 */
package unnamed;

import android.text.format.Time;

import org.w3c.dom.Element;

final class SyncElementHandler implements ElementParser {
    final SyncResponseHandler handler;

    SyncElementHandler(SyncResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void parse(Element element) throws SyncError {
        String name = element.getNodeName();
        if (name.equals("data")) {
            // An unknown datatype gives -1, which is skipped because getDataHandler would throw
            // ArrayIndexOutOfBoundsException when indexing the array with it.
            int type = LinkSyncManager.getDataTypeIndex(element
                    .getAttribute("datatype"));
            // A null handler skips the element; for example, the manager's constructor fills no
            // provider for index 0 (search_engine).
            ChangeSink handler = type >= 0 ? this.handler.getDataHandler(type) : null;
            if (handler != null) {
                handler.setState(element.getAttribute("syncstate"));
            }
        } else if (name.equals("resync")) {
            int type = LinkSyncManager.getDataTypeIndex(element.getAttribute("datatype"));
            ChangeSink handler = type >= 0 ? this.handler.getDataHandler(type) : null;
            if (handler != null) {
                LinkSyncManager.getDataTypeIndex(element.getAttribute("datatype"));
                handler.markComplete();
            }
        } else {
            // An element name equal to a data type name, such as "favorite" or "bookmark_folder",
            // is an item change; a type with no registered handler drops the change.
            if (LinkSyncManager.getDataTypeIndex(element.getNodeName()) >= 0) {
                ChangeSink handler = this.handler.getDataHandler(LinkSyncManager.getDataTypeIndex(element.getNodeName()));
                if (handler != null) {
                    int type = LinkSyncManager.getDataTypeIndex(element.getNodeName());
                    SyncItem item = null;
                    // type is 0..5 here because the lookup above succeeded, so one of the cases
                    // always assigns item before item.type is set.
                    switch (type) {
                        case 0: {
                            SearchEngineItem searchEngine = new SearchEngineItem();
                            // getChildText returns null only when no child has the tag, so an
                            // absent tag leaves the field at its default, while a present tag,
                            // even an empty one, overwrites it.
                            String title = SyncResponseHandler.getChildText(element, "title");
                            if (title != null) {
                                searchEngine.title = title;
                            }
                            String uri = SyncResponseHandler.getChildText(element, "uri");
                            if (uri != null) {
                                searchEngine.uri = uri;
                            }
                            String key = SyncResponseHandler.getChildText(element, "key");
                            if (key != null) {
                                searchEngine.key = key;
                            }
                            String encoding = SyncResponseHandler.getChildText(element, "encoding");
                            if (encoding != null) {
                                searchEngine.encoding = encoding;
                            }
                            String postQuery = SyncResponseHandler.getChildText(element, "post_query");
                            if (postQuery != null) {
                                searchEngine.postQuery = postQuery;
                            }
                            item = searchEngine;
                            break;
                        }
                        case 1: {
                            FavoriteItem2 favorite = new FavoriteItem2();
                            String parent = SyncResponseHandler.getChildText(element, "parent");
                            if (parent != null) {
                                favorite.parentUuid = parent;
                            }
                            String previous = SyncResponseHandler.getChildText(element, "previous");
                            if (previous != null) {
                                // For favorites and bookmarks "previous" fills newParentUuid,
                                // while for both folder types it fills parentUuid;
                                // SyncRequestBuilder writes these tags from the same fields.
                                favorite.newParentUuid = previous;
                            }
                            String title2 = SyncResponseHandler.getChildText(element, "title");
                            if (title2 != null) {
                                favorite.title = title2;
                            }
                            String url = SyncResponseHandler.getChildText(element, "uri");
                            if (url != null) {
                                favorite.url = url;
                            }
                            String deleteFlag = SyncResponseHandler.getChildText(element, "pushed");
                            if (deleteFlag != null) {
                                // Boolean.parseBoolean gives true only for "true" in any letter
                                // case, so "1" or "yes" become false; SyncRequestBuilder writes
                                // this tag with String.valueOf(deleteFlag).
                                favorite.deleteFlag = Boolean.parseBoolean(deleteFlag);
                            }
                            item = favorite;
                            break;
                        }
                        case 2: {
                            FolderItem2 folder = new FolderItem2();
                            String title = SyncResponseHandler.getChildText(element, "title");
                            if (title != null) {
                                folder.title = title;
                            }
                            String previous2 = SyncResponseHandler.getChildText(element, "previous");
                            if (previous2 != null) {
                                folder.parentUuid = previous2;
                            }
                            item = folder;
                            break;
                        }
                        case 3: {
                            TypedItem history = new TypedItem();
                            String content = SyncResponseHandler.getChildText(element, "content");
                            if (content != null) {
                                history.content = content;
                            }
                            // last_typed is an RFC 3339 timestamp, which SyncRequestBuilder writes
                            // with format3339.
                            String typed = SyncResponseHandler.getChildText(element, "last_typed");
                            if (typed != null) {
                                Time time = new Time();
                                // parse3339 returns true only when the parsed time is in UTC, so a
                                // timestamp with a local offset leaves lastUsed unset.
                                if (time.parse3339(typed)) {
                                    // Epoch milliseconds are cut to whole seconds, e.g.
                                    // 1700000000123 ms becomes 1700000000 s, which fits in an int.
                                    history.lastUsed = (int) (time.toMillis(true) / 1000L);
                                }
                            }
                            item = history;
                            break;
                        }
                        case 4: {
                            BookmarkItem bookmark = new BookmarkItem();
                            String parent = SyncResponseHandler.getChildText(element, "parent");
                            if (parent != null) {
                                bookmark.parentUuid = parent;
                            }
                            String title = SyncResponseHandler.getChildText(element, "title");
                            if (title != null) {
                                bookmark.title = title;
                            }
                            String previous = SyncResponseHandler.getChildText(element, "previous");
                            if (previous != null) {
                                bookmark.newParentUuid = previous;
                            }
                            String uri = SyncResponseHandler.getChildText(element, "uri");
                            if (uri != null) {
                                bookmark.url = uri;
                            }
                            item = bookmark;
                            break;
                        }
                        case 5: {
                            FolderItem folder = new FolderItem();
                            String title = SyncResponseHandler.getChildText(element, "title");
                            if (title != null) {
                                folder.title = title;
                            }
                            String previous = SyncResponseHandler.getChildText(element, "previous");
                            if (previous != null) {
                                folder.parentUuid = previous;
                            }
                            item = folder;

                            break;
                        }
                    }
                    // type is the data type index, so folders keep 2 or 5 here even though
                    // SyncRequestBuilder files them under 1 and 4 when sending.
                    item.type = type;
                    // Indices are 0 deleted, 1 added and 2 modified; an unknown or missing status
                    // is stored as -1.
                    item.status = LinkSyncManager.getStatusIndex(element.getAttribute("status"));
                    item.guid = element.getAttribute("id");
                    handler.addChange(item);
                }
            } else if (name.equals("error")) {
                String code = element.getAttribute("code");
                String message = element.getTextContent();
                // The code is trimmed before parsing, so " 104 " gives 104; SyncResponseHandler
                // treats codes 100-199 as account errors that are not retried.
                throw new SyncError(Integer.parseInt(code.trim()), message);
            } else if (name.equals("poll_interval")) {
                String second = element.getTextContent();
                // The server gives seconds, e.g. "3600" becomes 3600000 ms, the constructor
                // default; the product uses int arithmetic, so it is exact only up to 2147483
                // seconds.
                this.handler.owner.pollInterval = Integer.parseInt(second.trim()) * 1000;
            } else if (name.equals("send_interval")) {
                String second = element.getTextContent();
                // sendInterval is the delay maybeScheduleSync uses after requestSync or a resume;
                // the manager writes both intervals to storage on pause.
                this.handler.owner.sendInterval = Integer.parseInt(second.trim()) * 1000;
            }
        }
    }
}

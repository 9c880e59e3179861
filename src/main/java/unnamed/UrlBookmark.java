package unnamed;

import java.util.Comparator;

/**
 * Leaf bookmark with a URL and a visit count; COMPARATOR orders by visit count, highest first.
 * createFolder builds an entry with id -2 and an empty URL. isFolderNode tests that id, not the
 * isFolder flag.
 */
public final class UrlBookmark extends BookmarkNode2 {
    public static final Comparator COMPARATOR = new VisitCountComparator();
    public String url;
    public int visitCount;

    UrlBookmark(int id, int parentId, String title, String url) {
        super(id, parentId, title, false);
        this.url = url;
    }

    public UrlBookmark(int id, String uuid, int parentId, String title, String url, long time, int previousId) {
        super(id, uuid, parentId, title, false, time, previousId);
        this.url = url;
    }

    static UrlBookmark createFolder(int parentId, String title) {
        // Id -2 makes isFolderNode true and keeps the node out of the checked state.
        return new UrlBookmark(-2, parentId, title, "");
    }

    public static boolean isFolderNode(BookmarkNode2 bookmarkNode) {
        return bookmarkNode.id == -2;
    }
}

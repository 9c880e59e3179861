/*
 * Plain data holder that getBookmarkInfo fills in for one entry.
 */
package unnamed;

public final class BookmarkInfo {
    public boolean folder;
    public long dateAdded;
    public int parentId;
    public String title;
    public String url;
    public String guid;
}

/*
 * Extends a title and URL with a numeric id, a parent id and a folder flag; only folders get a
 * children list, and other nodes keep it null.
 */
package unnamed;

import java.util.ArrayList;

public final class BookmarkNode extends TitledUrl {
    public int bookmarkId;
    public int parentId;
    public boolean isFolder;
    public ArrayList children;

    public BookmarkNode(int bookmarkId, int parentId, String title, String url, boolean isFolder) {
        super(title, url);
        this.bookmarkId = bookmarkId;
        this.parentId = parentId;
        this.isFolder = isFolder;
        if (isFolder) {
            children = new ArrayList();
        }
    }
}

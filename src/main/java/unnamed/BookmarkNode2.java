/*
 * Base for bookmark tree entries: an id, a parent id, a title, a folder flag, a creation time and
 * a link to the previous sibling. The short constructor generates an upper-case random UUID and
 * lets the time default to now. Ids -1 and -2 are kept out of the checked state, so such nodes
 * never report checked.
 */
package unnamed;

import java.util.Locale;
import java.util.UUID;

public abstract class BookmarkNode2 {
    private boolean checked;
    public int id;
    public final boolean isFolder;
    /**
     * -1 means no previous sibling, as hasPreviousSibling tests.
     */
    public int previousId = -1;
    public long time;
    public String title;
    final String uuid;
    public int parentId;

    BookmarkNode2(int id, int parentId, String title, boolean isFolder) {
        this(id, UUID.randomUUID().toString().toUpperCase(Locale.US), parentId, title, isFolder, 0, -1);
    }

    BookmarkNode2(int id, String uuid, int parentId, String title, boolean isFolder, long time, int previousId) {
        this.id = id;
        this.uuid = uuid;
        this.parentId = parentId;
        this.title = title;
        this.isFolder = isFolder;
        // A zero or negative time is replaced by the current time, so the short constructor's 0
        // always becomes now.
        if (time <= 0) {
            time = System.currentTimeMillis();
        }
        this.time = time;
        this.previousId = previousId;
    }

    private boolean isPersisted() {
        return (this.id == -1 || this.id == -2) ? false : true;
    }

    /**
     * Ignored for ids -1 and -2.
     */
    final void setChecked(boolean checked) {
        if (isPersisted()) {
            this.checked = checked;
        }
    }

    final boolean hasPreviousSibling() {
        return this.previousId != -1;
    }

    final boolean isChecked() {
        return isPersisted() && this.checked;
    }

    /**
     * Returns an empty array for nodes without children; subclasses may override it.
     */
    public int[] getChildIds() {
        return new int[0];
    }

    @Override
    public String toString() {
        return "(id=" + this.id + ",isFolder=" + this.isFolder + ",title=" + this.title + ",previous=" + this.previousId + ",parent=" + this.parentId + ")";
    }
}

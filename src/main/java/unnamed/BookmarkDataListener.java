/*
 * Observer of bookmark data: a full reload, plus single-item add, change and remove events.
 */
package unnamed;

public interface BookmarkDataListener {
    void onReloaded();

    void onItemAdded(BookmarkNode2 item);

    void onItemChanged(BookmarkNode2 oldItem, BookmarkNode2 newItem);

    void onItemRemoved(BookmarkNode2 item);
}

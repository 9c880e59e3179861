/*
 * Callbacks a folder sends to its listeners when a child is added, moved or removed.
 */
package unnamed;

public interface FolderListener {
	void onChildAdded(FavoriteItem3 item);

	void onChildMoved();

	void onChildRemoved(FavoriteItem3 item);
}

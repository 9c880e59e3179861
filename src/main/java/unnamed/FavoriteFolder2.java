/*
 * Folder of favorite items that keeps an ordered child list and tells observers about changes.
 * Each add, move or remove updates the list and the child's folder back-pointer first, then calls
 * every registered FolderListener, then reports the change to the enclosing folder through
 * notifyListeners. bind fills the folder's preview grid with an adapter over this folder, and
 * unbind detaches it. A separate counter tracks nested lock and unlock calls.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.favorites.FolderPreviewLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class FavoriteFolder2 extends FavoriteItem3 {
	/**
	 * FolderListener observers; a LinkedList, so removal does a linear search.
	 */
	private final List listeners2;
	/**
	 * Nesting depth of lock() calls; isLocked2 reports it, and nothing else here reads it.
	 */
	private int lockCount;
	private final List children;

	{
		this.listeners2 = new LinkedList();
		this.children = new LinkedList();
	}

	/**
	 * A negative index appends at the end. Every insert also sets the child's folder back-pointer
	 * to this folder.
	 */
	private void insertChild(int index, FavoriteItem3 item) {
		if (index >= 0) {
			children.add(index, item);
		} else {
			children.add(item);
		}
		item.folder = this;
	}

	private void removeChild(FavoriteItem3 item) {
		item.folder = null;
		children.remove(item);
	}

	public final FavoriteItem3 getChild(int index) {
		return (FavoriteItem3) children.get(index);
	}

	/**
	 * Linear scan that returns the first child with the given id, or null if none matches.
	 */
	public final FavoriteItem3 findChildById(long id) {
		FavoriteItem3 result = null;
		Iterator iterator = children.iterator();

		while (iterator.hasNext()) {
			FavoriteItem3 child = (FavoriteItem3) iterator.next();
			if (child.getId() == id) {
				result = child;
				break;
			}
		}

		return result;
	}

	/**
	 * Treats a child whose isLocked() is true as a folder, as this class's override always
	 * reports, and casts it. Returns the first title match or null.
	 */
	public final FavoriteFolder2 findFolderByTitle(String title) {
		FavoriteFolder2 result = null;
		Iterator iterator = children.iterator();

		while (iterator.hasNext()) {
			FavoriteItem3 fav = (FavoriteItem3) iterator.next();
			if (fav.isLocked() && fav.getTitle().equals(title)) {
				result = (FavoriteFolder2) fav;
				break;
			}
		}

		return result;
	}

	/**
	 * Opens the folder by posting a FolderEvent for subscribers.
	 */
	@Override
	public final void open() {
		EventBus.post(new FolderEvent(this));
	}

	/**
	 * The index follows insertChild: a negative value appends.
	 */
	public void addChild(int index, FavoriteItem3 item) {
		insertChild(index, item);
		Iterator iterator = this.listeners2.iterator();

		while (iterator.hasNext()) {
			FolderListener listener = (FolderListener) iterator.next();
			listener.onChildAdded(item);
		}

		// A folder nested in another folder also reports the change upward, so the parent's
		// observers learn that this child folder changed.
		if (this.folder != null) {
			this.folder.notifyListeners(this, FavoriteChangeType.FAVORITE_ADDED);
		}

	}

	@Override
	public final void bind(View view) {
		// Each bind builds a new FavoritesGridAdapter over this folder, whose FolderPreviewAdapter
		// factory renders the children as a preview.
		FolderPreviewLayout previewLayout = (FolderPreviewLayout) view.findViewById(R.id.folder_grid);
		FavoritesGridAdapter adapter = new FavoritesGridAdapter(this);
		adapter.viewFactory = new FolderPreviewAdapter();
		previewLayout.bindAdapter(adapter);
		TextView titleView = (TextView) view.findViewById(R.id.title);
		titleView.setText(getTitle());
	}

	public final void removeItem(FavoriteItem3 item) {
		children.indexOf(item);
		removeChild(item);
		// Iterating over a copy lets a listener add or remove listeners from inside onChildRemoved
		// without a ConcurrentModificationException.
		ArrayList listeners = new ArrayList(this.listeners2);

		FolderListener listener;
		// The loop's update clause runs after each fetch, so every listener is notified after the
		// child is already gone.
		for (Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.onChildRemoved(item)) {
			listener = (FolderListener) iterator.next();
		}

		if (this.folder != null) {
			this.folder.notifyListeners(this, FavoriteChangeType.FAVORITE_REMOVED);
		}

	}

	/**
	 * The index is counted in the list before the item is removed. Example: in [A,B,C,D], moving A
	 * to 3 removes it, giving [B,C,D], then inserts at 2, giving [B,C,A,D]. Moving D to 1 gives
	 * [A,D,B,C].
	 */
	public final void moveItem(FavoriteItem3 item, int index) {
		int oldIndex = children.indexOf(item);
		if (oldIndex != index) {
			removeChild(item);
			// Removing an earlier item shifts later positions down by one, so the target is
			// decremented. An absent item has oldIndex -1, so a target of 0 becomes -1 and the
			// item is appended.
			insertChild(oldIndex < index ? index - 1 : index, item);
			Iterator iterator = this.listeners2.iterator();

			while (iterator.hasNext()) {
				FolderListener listener = (FolderListener) iterator.next();
				listener.onChildMoved();
			}

			if (this.folder != null) {
				this.folder.notifyListeners(this, FavoriteChangeType.FAVORITE_MOVED);
			}

		}
	}

	public final void addListener(FolderListener listener) {
		this.listeners2.add(listener);
	}

	public final int indexOfItem(FavoriteItem3 item) {
		return children.indexOf(item);
	}

	@Override
	public final void unbind(View view) {
		FolderPreviewLayout previewLayout = (FolderPreviewLayout) view.findViewById(R.id.folder_grid);
		previewLayout.bindAdapter(null);
	}

	public final void removeListener(FolderListener listener) {
		this.listeners2.remove(listener);
	}

	@Override
	public ViewType getViewType() {
		return ViewType.FOLDER_VIEW_TYPE;
	}

	/**
	 * Always true for folders; findFolderByTitle relies on this to recognize folder children.
	 */
	@Override
	public final boolean isLocked() {
		return true;
	}

	public final int getChildCount() {
		return children.size();
	}

	public boolean isExpandable() {
		return true;
	}

	/**
	 * lock and unlock are counted, so calls nest, and isLocked2 stays true until every lock has
	 * been matched by an unlock.
	 */
	public final void lock() {
		lockCount++;
	}

	public final void unlock() {
		lockCount--;
	}

	public final boolean isLocked2() {
		return lockCount > 0;
	}
}

/*
 * Folder node of the saved-page tree, holding child pages and subfolders in separate lists.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public final class SavedPageFolder extends SavedPageItem {
	final List pages;
	final List subfolders;
	
	public SavedPageFolder(int id, String uuid, String name, long time) {
		// The parent stays -1 until addChild sets it, and a folder carries no file.
		super(id, uuid, -1, name, true, time, null, 0);
		pages = new LinkedList();
		subfolders = new LinkedList();
	}
	
	/**
	 * Returns a new list with subfolders before pages.
	 */
	public final List getChildren() {
		List items = new LinkedList();
		items.addAll(subfolders);
		items.addAll(pages);
		return items;
	}
	
	/**
	 * The newest child goes first: adding page A then page B gives pages [B, A]. An item already
	 * present, judged by equals, or of another type is refused, and the method returns false.
	 */
	public final boolean addChild(SavedPageItem item) {
		boolean ok = false;
		if (item instanceof SavedPageEntry && !pages.contains(item)) {
			pages.add(0, (SavedPageEntry) item);
			item.parent = this.id;
			ok = true;
		} else if (item instanceof SavedPageFolder && !subfolders.contains(item)) {
			subfolders.add(0, (SavedPageFolder) item);
			item.parent = this.id;
			ok = true;
		}
		return ok;
	}
}

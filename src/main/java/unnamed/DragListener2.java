package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.lanvavik.browser.turbo.R;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DragSortListView.DropListener;

import java.util.Arrays;

/**
 * The listener to all drag/drop events.
 */
final class DragListener2 implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, DropListener {
    /**
     * The hosting bookmark drawer.
     */
    final BookmarkFragment owner;

    private DragListener2(BookmarkFragment owner) {
        this.owner = owner;
    }

    DragListener2(BookmarkFragment owner, byte unused) {
        this(owner);
    }

    /**
     * Routes through the fragment's own click handling. Does nothing if the row has no view with
     * that id.
     */
    private void clickChildView(View parent, int viewId) {
        View child = parent.findViewById(viewId);
        if (child != null) {
            owner.onClick(child);
        }
    }

    /**
     * preSelectionMode is the selection state before the gesture began; a long click may already
     * have switched selection mode on.
     */
    private void handleItemAction(AdapterView parent, View target, int position,
            boolean preSelectionMode, boolean longClick) {
        DragSortListView list = (DragSortListView) parent;
        ListAdapter adapter = list.getAdapter();

        BookmarkNode2 item = (BookmarkNode2) adapter.getItem(position);
        if (item != null) {
            if (item.isFolder) {
                // Check the selection if selection mode has just been entered.
                if (!preSelectionMode && owner.selectionMode) {
                    clickChildView(target, R.id.bookmark_item_check);
                }

                // Expand the folder if it was already in selection mode
                // or it's a single click.
                if (preSelectionMode || !longClick) {
                    clickChildView(target, R.id.bookmark_folder_arrow_icon);
                }
            } else if (!UrlBookmark.isFolderNode(item)) {
                if (!owner.selectionMode) {
                    // Only trigger the item load when it's not in selection mode.
                    UrlBookmark e2 = (UrlBookmark) item;
                    // Open the item in the current tab.
                    CommonUtils.recordBookmark(e2, OpenTarget.CURRENT_TAB);

                    // Update the visit count.
                    e2.visitCount++;
                    BookmarkStore.getInstance().sendToWorker(4, true, e2);

                    // Ask to dismiss the drawer.
                    EventBus.post(new DismissEvent());
                } else {
                    // Check the selection if the current mode is selection mode.
                    // Click on the check view.
                    clickChildView(target, R.id.bookmark_item_check);
                }
            }
        }
    }

    /**
     * source and target are positions in the visible list, not indexes within a folder.
     */
    @Override
    public final void drop(int source, int target) {
        if (source == target) {
            // There is no real content change.
            return;
        }

        BookmarkNode2 sourceNode = owner.adapter.getNode(source);
        if (UrlBookmark.isFolderNode(sourceNode)) {
            // Placeholders can't be moved.
            return;
        }

        // Prepare the source
        BookmarkFolder sourceParent = owner.manager.getParentFolder(sourceNode);
        int sourcePosition = sourceParent.indexOfEntry(sourceNode);

        // Get target real node
        BookmarkNode2 targetRealNode = owner.adapter.getNode(target);
        // Moving down uses the node at target as reference; moving up uses the one above it. For
        // example, source 5 and target 2 give reference position 1.
        if (target > 0 && source > target) {
            // When moving up, the node above the drop position is the reference.
            targetRealNode = owner.adapter.getNode(target - 1);
        }

        // Assume the target is just inside a folder, e.g. the root folder.
        BookmarkFolder targetParent = owner.manager.getParentFolder(targetRealNode);
        int targetPosition = targetParent.indexOfEntry(targetRealNode);

        // Gather more roles about the target.
        BookmarkFolder root = BookmarkFragment.getRootFolder(owner);
        boolean valid;
        // With valid false, the +1 below is skipped, so the node lands at the first node's own
        // index, the very top.
        if (target == 0) {
            // Dropped at the very top.
            valid = false;
        } else if (sourceNode.isFolder) {
            valid = true;
            boolean nested = false;
            if (targetRealNode.isFolder) {
                // Dropping below an expanded folder would nest the source.
                nested = !((BookmarkFolder) targetRealNode).isPersisted();
            } else {
                if (targetParent != root) {
                    // If the target is not in the root, unwrap it one level.
                    if (targetPosition == targetParent.getChildCount() - 1) {
                        // If the target is the last child of its parent, grow up.
                        BookmarkFolder grandParent = owner.manager.getParentFolder(targetParent);
                        targetPosition = grandParent.indexOfEntry(targetParent);
                        targetParent = grandParent;
                    } else {
                        // Otherwise the source would be nested inside the target's folder.
                        nested = true;
                    }
                }
            }

            if (nested) {
                // Bookmark folders do not support multi-level nesting.
                valid = false;
                // Resetting the target to the source location makes the move below a no-op.
                targetParent = sourceParent;
                targetPosition = sourcePosition;
                owner.manager.showToastById(R.string
                        .bookmarks_not_support_multilevel_folders_tip);
            }
        } else { // Source item node
            // If the target is an expanded folder, the item goes to its top.
            valid = true;
            if (targetRealNode.isFolder) {
                BookmarkFolder targetFolder = (BookmarkFolder) targetRealNode;
                if (!targetFolder.isPersisted()) {
                    targetParent = targetFolder;
                    targetPosition = 0;
                    // valid false keeps index 0, so the item goes to the top of the expanded
                    // folder.
                    valid = false;
                }
            }
        }

        // Scroll to the moved node once the move below has laid out its rows.
        BookmarkFragment.scrollToItem(owner, sourceNode);

        if (valid) {
            // Insert after the reference node.
            if (sourceParent != targetParent || source > target) {
                targetPosition += 1;
            }
        }

        if (sourceParent != targetParent || sourcePosition != targetPosition) {
            if (sourceParent == targetParent) {
                int count = sourceParent.getChildCount();
                // A lone child has nowhere to move.
                if (count > 1 && sourcePosition != targetPosition) {
                    // Move within the same folder: remove the source first, then insert it.
                    BookmarkNode2 movedNode = sourceParent.getEntry(sourcePosition);
                    // Whatever remove and insert return, if not null, gets its stored position
                    // updated too.
                    BookmarkNode2 victim = sourceParent.removeEntry(movedNode);
                    BookmarkManager manager = owner.manager;
                    // The id map is cleared and refilled around the move so that it always holds
                    // the node.
                    manager.entriesById.remove(movedNode.id);
                    manager.notifyRemoved(movedNode);

                    // Insert the source
                    BookmarkNode2 displaced = sourceParent.insertEntry(targetPosition, movedNode);
                    manager.entriesById.put(movedNode.id, movedNode);
                    manager.notifyAdded(movedNode);

                    // Update the database
                    BookmarkStore.getInstance().moveBookmark(movedNode, true);
                    if (victim != null) { // Notify the change to the original victim
                        BookmarkStore.getInstance().moveBookmark(victim, true);
                    }
                    if (displaced != null) {
                        BookmarkStore.getInstance().moveBookmark(displaced, true);
                    }
                }
            } else { // Move to another folder.
                // Remove the source first.
                BookmarkNode2 movedNode = sourceParent.getEntry(sourcePosition);
                BookmarkManager manager = owner.manager;
                manager.removeBookmarks(Arrays.asList(movedNode.id), true);

                // Add this source to the target.
                movedNode.previousId = -1;
                movedNode.parentId = targetParent.id;
                manager.insertNode(movedNode, targetPosition, true);
            }

            // Update all entries so that their paddings can be visually corrected.
            owner.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Triggers when you click on an item of the {@code AdapterView}.
     *
     * @param parent   See {@link AdapterView.OnItemClickListener#onItemClick(AdapterView, View, int, long)}.
     * @param view     See {@link AdapterView.OnItemClickListener#onItemClick(AdapterView, View, int, long)}.
     * @param position See {@link AdapterView.OnItemClickListener#onItemClick(AdapterView, View, int, long)}.
     * @param id       See {@link AdapterView.OnItemClickListener#onItemClick(AdapterView, View, int, long)}.
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        handleItemAction(parent, view, position, owner.selectionMode, false);
    }

    /**
     * Triggered for a long click; enters selection mode first.
     *
     * @param parent   See {@link AdapterView.OnItemLongClickListener#onItemLongClick(AdapterView, View, int,
     *                 long)}.
     * @param view     See {@link AdapterView.OnItemLongClickListener#onItemLongClick(AdapterView, View, int,
     *                 long)}.
     * @param position See {@link AdapterView.OnItemLongClickListener#onItemLongClick(AdapterView, View, int,
     *                 long)}.
     * @param id       See {@link AdapterView.OnItemLongClickListener#onItemLongClick(AdapterView, View, int,
     *                 long)}.
     */
    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // First enter selection mode.
        boolean pre = owner.selectionMode;
        // Selection mode is entered before handling, so the handler sees the new mode while pre
        // holds the old one.
        if (!owner.selectionMode) {
            BookmarkFragment.applySelectionMode(owner, true);
        }

        handleItemAction(parent, view, position, pre, true);

        // Returning true consumes the long click, so no item click follows.
        return true;
    }
}

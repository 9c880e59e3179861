/*
 * Backs the bookmark list of a BookmarkFragment, and every row comes from the fragment's
 * visibleItems list, so count, items and ids follow that list directly. Each node is shown by one
 * of three row views: BookmarkRowTag for folders, PlaceholderView for nodes that
 * UrlBookmark.isFolderNode reports, and BookmarkItemView otherwise. getView fills the row from the
 * node and from the fragment's selectionMode. Check state lives on the nodes themselves. The
 * static setters change it, cascade it from a folder to its bookmarks, tell the fragment through
 * onSelectionChanged and then redraw with notifyDataSetChanged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

import java.util.List;

/**
 * The adapter that supports displaying a list of {@link BookmarkNode2}s.
 */
final class BookmarkAdapter extends BaseAdapter {
    /**
     * The hosting fragment.
     */
    final BookmarkFragment owner;

    private BookmarkAdapter(BookmarkFragment owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; this overload only forwards to the private constructor.
     */
    BookmarkAdapter(BookmarkFragment owner, byte unused) {
        this(owner);
    }

    /**
     * Sums the fragment's selected-folder and selected-item counts; both are computed by the
     * fragment, not by this adapter.
     */
    static int getCheckedCount(BookmarkAdapter adapter) {
        return adapter.owner.countSelectedFolders() + adapter.owner.countSelected();
    }

    /**
     * Casts the visibleItems element at position, so a position outside the list throws
     * IndexOutOfBoundsException.
     */
    final BookmarkNode2 getNode(int position) {
        return (BookmarkNode2) getItem(position);
    }

    static void setChecked(BookmarkAdapter adapter, int position, boolean checked) {
        // Does nothing when the node already has the requested state, so repeating a check fires
        // no selection callback and no redraw.
        if (adapter.isChecked(position) != checked) {
            BookmarkNode2 node = adapter.getNode(position);
            node.setChecked(checked);
            if (node.isFolder) {
                // A folder's check state applies to all its bookmarks.
                for (UrlBookmark child : (List<UrlBookmark>) ((BookmarkFolder) node).getBookmarks()) {
                    child.setChecked(checked);
                }
            } else if (!node.isChecked()) {
                // An unchecked bookmark also unchecks its folder.
                adapter.owner.manager.getParentFolder(node).setChecked(false);
            }
            // Runs after the cascade above, so the fragment sees the final states of the node, its
            // children and its parent.
            BookmarkFragment.onSelectionChanged(adapter.owner);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike setChecked, this has no unchanged-state test and never unchecks a parent from a
     * child, because every visible node and every bookmark of a visible folder gets the same
     * value.
     */
    static void setAllChecked(BookmarkAdapter adapter, boolean checked) {
        for (BookmarkNode2 node : (List<BookmarkNode2>) adapter.owner.visibleItems) {
            node.setChecked(checked);
            if (node.isFolder) {
                for (UrlBookmark child : (List<UrlBookmark>) ((BookmarkFolder) node).getBookmarks()) {
                    child.setChecked(checked);
                }
            }
        }
        BookmarkFragment.onSelectionChanged(adapter.owner);
        adapter.notifyDataSetChanged();
    }

    final boolean isChecked(int position) {
        return getNode(position).isChecked();
    }

    @Override
    public final int getCount() {
        // The row count is the size of visibleItems, so that list must be updated before
        // notifyDataSetChanged is called.
        return owner.visibleItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return owner.visibleItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the node's hashCode widened to long.
        return getItem(position).hashCode();
    }

    @Override
    public final int getViewTypeCount() {
        // Matches the three values getItemViewType returns for valid positions: 0 folder, 1 item,
        // 2 placeholder.
        return 3;
    }

    @Override
    public final int getItemViewType(int position) {
        int type;
        if (position >= 0 && position < getCount()) {
            BookmarkNode2 entry = getNode(position);
            if (entry.isFolder) {
                type = 0; // folder
            } else { // An item is either a bookmark or a placeholder.
                if (UrlBookmark.isFolderNode(entry)) {
                    type = 2; // placeholder
                } else {
                    type = 1; // item
                }
            }
        } else {
            // Out-of-range positions get -1, the value Adapter defines as IGNORE_ITEM_VIEW_TYPE.
            type = -1;
        }

        return type;
    }

    /**
     * Returns the row view for a node.
     *
     * @param position    The position of the node.
     * @param convertView The view to be recycled.
     * @param parent      The view parent to be used to generate LayoutParams.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BookmarkNode2 entry = getNode(position);
        boolean folder = entry.isFolder;
        boolean placeholder = UrlBookmark.isFolderNode(entry);

        // Store new convert view
        View rowView;
        // A recycled convertView is reused as it is; the list hands back a view of the same type
        // that getItemViewType reported, which keeps the casts below valid.
        if (convertView == null) {
            if (folder) {
                rowView = new BookmarkRowTag(owner, owner.context);
            } else if (placeholder) {
                rowView = new PlaceholderView(owner, owner.context);
            } else {
                rowView = new BookmarkItemView(owner, owner.context);
            }
        } else {
            rowView = convertView;
        }

        // Update title contents, info listener and thumbnail
        if (folder) {
            BookmarkRowTag folderView = (BookmarkRowTag) rowView;
            BookmarkFolder e2 = (BookmarkFolder) entry;
            // Must be set before updateArrow and updateDragVisibility, which both read this field.
            folderView.folder = e2;

            // Update the folder icon
            ImageView icon = folderView.findViewById(R.id.bookmark_item_icon);
            // The folder icon is hidden in selection mode, where the edit button and check mark
            // become visible instead.
            icon.setVisibility(folderView.fragment.selectionMode ? View.GONE : View.VISIBLE);
            icon.setImageResource(e2.isPersisted() ? R.drawable.folder_icon :
                    R.drawable.folder_expanded);

            // Update the title
            TextView titleView = folderView.findViewById(R.id.bookmark_title_text);
            titleView.setText(e2.title);

            // Update the arrow click handler
            ImageView arrow = folderView.arrowIcon;
            arrow.setOnClickListener(folderView.fragment);
            // The arrow carries the row view as its tag, while the edit and check views carry the
            // folder node, so the shared click handler gets a different object from each.
            arrow.setTag(folderView);

            // Update visibility for edit button
            ImageView editButton = folderView.findViewById(R.id.bookmark_edit_button);
            editButton.setVisibility(folderView.fragment.selectionMode ? View.VISIBLE : View.GONE);
            editButton.setOnClickListener(folderView.fragment);
            editButton.setTag(e2);

            // Update checkbox visibility
            ImageView checkMark = folderView.findViewById(R.id.bookmark_item_check);
            checkMark.setVisibility(folderView.fragment.selectionMode ? View.VISIBLE : View.GONE);
            checkMark.setSelected(e2.isChecked());
            checkMark.setOnClickListener(folderView.fragment);
            checkMark.setTag(e2);

            // Update the other fields.
            folderView.updateArrow();
            folderView.updateDragVisibility();
        } else if (!placeholder) {
            BookmarkItemView itemView = (BookmarkItemView) rowView;
            UrlBookmark e2 = (UrlBookmark) entry;
            // A bookmark whose parent id equals the fragment's root folder id sits at the top
            // level; any other bookmark is inside a subfolder.
            boolean root = e2.parentId == BookmarkFragment.getRootFolder(itemView.fragment).id;

            // Update the background
            int res;
            if (root) {
                // Bordered backgrounds for the root folder.
                res = R.drawable.bookmark_item_with_borders_bg;
            } else {
                // Alternated colors for non-root folders.
                int index = itemView.fragment.manager.getParentFolder(e2).indexOfEntry(e2);
                // Index parity alternates the background within a folder: indexes 0 and 2 take the
                // odd-row drawable, 1 and 3 the even-row drawable.
                if ((index & 1) == 1) {
                    res = R.drawable.history_item_even_row_bg;
                } else {
                    res = R.drawable.history_item_odd_row_bg;
                }
            }
            itemView.setBackgroundResource(res);

            // Update the left gap
            View leftGap = itemView.findViewById(R.id.bookmark_item_left_gap);
            // The left gap indents bookmarks that sit inside a subfolder.
            leftGap.setVisibility(root ? View.GONE : View.VISIBLE);

            // Update the icon
            ImageView icon = itemView.findViewById(R.id.bookmark_item_icon);
            // The page's favicon, if one was stored. On null the icon image is cleared.
            Bitmap bitmap = FaviconCache.getInstance().getIcon(FaviconCache.fileNameFor(e2.url),
                    null);
            if (bitmap != null) {
                icon.setImageBitmap(bitmap);
            } else {
                icon.setImageDrawable(null);
            }
            icon.setVisibility(itemView.fragment.selectionMode ? View.GONE : View.VISIBLE);

            // Update the title
            TextView titleView = itemView.findViewById(R.id.bookmark_title_text);
            titleView.setText(e2.title);

            // Update the url text
            TextView urlView = itemView.findViewById(R.id.bookmark_url_text);
            urlView.setText(e2.url);

            // Update the drag handle visibility
            View dragHandle = itemView.findViewById(R.id.bookmark_drag);
            // Like the icon, the drag handle shows only outside selection mode.
            dragHandle.setVisibility(itemView.fragment.selectionMode ? View.GONE : View.VISIBLE);

            // Update the edit button
            ImageView editButton = itemView.findViewById(R.id.bookmark_edit_button);
            editButton.setVisibility(itemView.fragment.selectionMode ? View.VISIBLE : View.GONE);
            editButton.setOnClickListener(itemView.fragment);
            editButton.setTag(e2);

            // Update checkbox visibility
            ImageView checkMark = itemView.findViewById(R.id.bookmark_item_check);
            checkMark.setVisibility(itemView.fragment.selectionMode ? View.VISIBLE : View.GONE);
            checkMark.setSelected(e2.isChecked());
            checkMark.setOnClickListener(itemView.fragment);
            checkMark.setTag(e2);
        }

        // Placeholder rows come back here with no binding beyond creation.
        return rowView;
    }
}

package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lanvavik.browser.turbo.R;

/**
 * The row view of a bookmark folder. Its arrow view carries the row itself as tag.
 */
final class BookmarkRowTag extends BookmarkRowView {
    /**
     * The arrow view.
     */
    ImageView arrowIcon;

    /**
     * The drag handle.
     */
    private ImageView dragHandle;

    /**
     * The represented folder node.
     */
    BookmarkFolder folder;

    /**
     * The hosting bookmark drawer.
     */
    final BookmarkFragment fragment;

    /**
     * Arrow, drag handle and edit button are made non-focusable so that focusable children do not
     * stop the list row from receiving item clicks.
     */
    BookmarkRowTag(BookmarkFragment fragment, Context context) {
        super(fragment, context, R.layout.indicator_bookmark_folder_view);
        this.fragment = fragment;

        arrowIcon = findViewById(R.id.bookmark_folder_arrow_icon);
        arrowIcon.setFocusable(false);

        dragHandle = findViewById(R.id.bookmark_drag);
        dragHandle.setFocusable(false);

        ImageView editButton = findViewById(R.id.bookmark_edit_button);
        editButton.setFocusable(false);
    }

    /**
     * Needs folder to be set first. A persisted folder shows the collapsed arrow; any other folder
     * shows the expanded one.
     */
    final void updateArrow() {
        // Update the arrow
        arrowIcon.setImageResource(folder.isPersisted() ? R.drawable
                .history_section_collapsed : R.drawable.history_section_expanded);
    }

    /**
     * The handle shows only outside selection mode, and only for a persisted folder.
     */
    final void updateDragVisibility() {
        // Update the drag handle
        boolean dDrag = !fragment.selectionMode && folder.isPersisted();
        dragHandle.setVisibility(dDrag ? View.VISIBLE : View.GONE);
    }
}

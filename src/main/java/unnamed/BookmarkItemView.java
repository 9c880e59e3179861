/*
 * Row view for a single bookmark, inflated from the item layout by BookmarkRowView. Its drag
 * handle and edit button are made non-focusable, so the list row itself keeps item clicks.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lanvavik.browser.turbo.R;

final class BookmarkItemView extends BookmarkRowView {
    final BookmarkFragment fragment;

    BookmarkItemView(BookmarkFragment fragment, Context context) {
        super(fragment, context, R.layout.indicator_bookmark_item_view);
        this.fragment = fragment;

        View dragHandle = findViewById(R.id.bookmark_drag);
        dragHandle.setFocusable(false);

        ImageView editButton = findViewById(R.id.bookmark_edit_button);
        editButton.setFocusable(false);
    }
}

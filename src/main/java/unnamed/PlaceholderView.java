package unnamed;

import android.content.Context;

import com.lanvavik.browser.turbo.R;

/**
 * The row holder view of a placeholder.
 */
final class PlaceholderView extends BookmarkRowView {
    /**
     * The hosting bookmark drawer.
     */
    final BookmarkFragment fragment;

    /**
     * Only the layout is inflated; getView binds no data to placeholder rows.
     */
    PlaceholderView(BookmarkFragment fragment, Context context) {
        super(fragment, context, R.layout.indicator_bookmark_placeholder_view);
        this.fragment = fragment;
    }
}

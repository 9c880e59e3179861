/*
 * Base row for the bookmark list: it inflates the given layout into itself, fills the parent's
 * width, wraps its content height and keeps the owning fragment for subclasses.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.opera.android.nightmode.NightModeFrameLayout;

class BookmarkRowView extends NightModeFrameLayout {
    final BookmarkFragment owner;

    protected BookmarkRowView(BookmarkFragment owner, Context context, int layoutId) {
        super(context);

        this.owner = owner;

        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        inflate(context, layoutId, this);
    }
}

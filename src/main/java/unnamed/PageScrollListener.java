package unnamed;

import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.DraggablePageScrollButton;

/**
 * The page buttons: a tap turns one page up or down, a long press keeps turning.
 */
public final class PageScrollListener implements View.OnClickListener, View.OnLongClickListener {
    final DraggablePageScrollButton button;

    public PageScrollListener(DraggablePageScrollButton button, byte ignored) {
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        // The up button turns a page up; any other id turns a page down.
        DraggablePageScrollButton.sendPageScroll(view.getId() == R.id.page_scroll_up, 0);
    }

    @Override
    public final boolean onLongClick(View view) {
        DraggablePageScrollButton.startRepeat(button);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}

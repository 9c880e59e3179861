package unnamed;

import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.DraggablePageScrollButton;

/**
 * The page-scroll buttons: a tap scrolls one page; a long press holds the button down and scrolls
 * again and again until it is let go.
 */
public final class PageScrollListener implements View.OnClickListener, View.OnLongClickListener {
    final DraggablePageScrollButton button;

    public PageScrollListener(DraggablePageScrollButton button, byte ignored) {
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        DraggablePageScrollButton.sendPageScroll(view.getId() == R.id.page_scroll_up, 0);
    }

    @Override
    public final boolean onLongClick(View view) {
        view.setPressed(true);
        DraggablePageScrollButton.startRepeat(button);
        return true;
    }
}

package unnamed;

import com.lanvavik.browser.turbo.R;
import com.opera.android.DraggablePageScrollButton;

/**
 * While a page-scroll button is held down, scrolls a page the way it points and comes again
 * 100 ms later.
 */
public final class RepeatRunnable implements Runnable {
    final DraggablePageScrollButton button;

    public RepeatRunnable(DraggablePageScrollButton button, byte ignored) {
        this.button = button;
    }

    @Override
    public final void run() {
        DraggablePageScrollButton.sendPageScroll(button.findViewById(R.id.page_scroll_up).isPressed(),
                DraggablePageScrollButton.nextRepeatCount(button));
        button.postDelayed(this, 100L);
    }
}

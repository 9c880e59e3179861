package unnamed;

import com.lanvavik.browser.turbo.R;
import com.opera.android.DraggablePageScrollButton;

/**
 * While a page button is held, turns a page in its direction and comes again; the button's lift
 * removes it.
 */
public final class RepeatRunnable implements Runnable {
    final DraggablePageScrollButton button;

    /**
     * The byte argument is not read.
     */
    public RepeatRunnable(DraggablePageScrollButton button, byte ignored) {
        this.button = button;
    }

    @Override
    public final void run() {
        // The direction is read again on each run from the up button's pressed state.
        DraggablePageScrollButton.sendPageScroll(button.findViewById(R.id.page_scroll_up).isPressed(),
                DraggablePageScrollButton.nextRepeatCount(button));
        // Reposts itself every 100 ms; only removing the callback stops it.
        button.postDelayed(this, 100L);
    }
}

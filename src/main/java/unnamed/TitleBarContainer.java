/*
 * Frame that hosts the title-bar placeholder inside a TitleBarWebView and accepts only touch
 * sequences that the web view marked as starting over the bar.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

final class TitleBarContainer extends FrameLayout {

    final TitleBarWebView owner;

    public TitleBarContainer(TitleBarWebView titleBarWebView, Context context) {
        super(context);
        this.owner = titleBarWebView;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Returning false refuses the gesture when the web view did not flag its down event.
        if (!this.owner.touchStarted) {
            return false;
        }
        switch (motionEvent.getActionMasked()) {
            // Up (1) and cancel (3) end the gesture, so the flag is cleared while this last event
            // is still delivered.
            case 1:
            case 3:
                this.owner.touchStarted = false;
                break;
        }
        return super.dispatchTouchEvent(motionEvent);
    }
}

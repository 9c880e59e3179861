package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Base of the splash screens, laid over the main UI at start until it is hidden.
 */
public class SplashLayout extends FrameLayout {
    /**
     * Both constructors only pass through to FrameLayout; the two-argument one is what XML
     * inflation calls.
     */
    public SplashLayout(Context context) {
        super(context);
    }

    public SplashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Touches stop at the splash: the UI under it is not ready for them yet. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}

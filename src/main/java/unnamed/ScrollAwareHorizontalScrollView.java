/*
 * A horizontal scroll view that notices when scrolling stops. Every scroll change removes a
 * ScrollEndTask and, if no finger is down, posts it again 100 ms later, so it runs only after 100
 * ms without movement. ScrollTouchListener keeps touchReleased current and posts the same task
 * when the finger lifts. Animated scrolling is driven by its own DualScroller in computeScroll,
 * with the platform taking over when that is idle. Saved state stores the raw scroll offsets
 * alongside the superclass state.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class ScrollAwareHorizontalScrollView extends HorizontalScrollView {

    /**
     * The platform's own scroller, read by reflection through CommonUtils from the superclass
     * field mScroller.
     */
    public Object scroller;
    ScrollCallback scrollCallback;
    final Runnable idleCallback = new ScrollEndTask(this);
    private final List scrollListeners = new ArrayList();
    /**
     * True while no finger is down. It starts true, so scrolls made from code also schedule the
     * end-of-scroll task.
     */
    public boolean touchReleased = true;
    public final DualScroller scrollerState;

    public ScrollAwareHorizontalScrollView(Context context) {
        super(context);
        getContext();
        scrollerState = new DualScroller();
        initListeners();
    }

    public ScrollAwareHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getContext();
        scrollerState = new DualScroller();
        initListeners();
    }

    public ScrollAwareHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getContext();
        scrollerState = new DualScroller();
        initListeners();
    }

    private void initListeners() {
        // A View holds one touch listener, so a later setOnTouchListener call would replace
        // ScrollTouchListener and touchReleased would stop updating.
        setOnTouchListener(new ScrollTouchListener(this));
        scroller = CommonUtils.getFieldValue(this, "mScroller");
    }

    public void scrollToPosition(int x, int y) {
        scrollTo(x, y);
        for (Object listener : scrollListeners) {
        }
    }

    public final boolean isScrollable() {
        final boolean isScrollable;
        // Scrollable only when the first child is wider than this view; a view with no children
        // never is.
        if (getChildCount() > 0 && getChildAt(0).getWidth() > getWidth()) {
            isScrollable = true;
        } else {
            isScrollable = false;
        }
        return isScrollable;
    }

    public final void notifyListeners() {
        for (Object listener : scrollListeners) {
        }
    }

    @Override
    public void computeScroll() {
        // While the DualScroller has an animation running, its current x and y drive the position;
        // otherwise the platform handles computeScroll.
        if (scrollerState.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scrollerState.horizontalScroller.currentValue;
            int y = scrollerState.verticalScroller.currentValue;

            if (oldX != x || oldY != y) {
                // The range is the child width minus the view's inner width, never below 0.
                // Example: child 1200, width 500 and padding 20 on each side give 1200 - 460 =
                // 740.
                final int range = getChildCount() > 0
                        ? Math.max(0, getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()))
                        : 0;
                // overScrollBy moves by the delta and clamps to the range with no over-scroll
                // allowance, so getScrollX afterwards can differ from the target x.
                overScrollBy(x - oldX, y - oldY, oldX, oldY, range, 0, 0, 0, false);
                onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);
            }

            // On API 16 and above, the next frame is requested only when awakenScrollBars returned
            // false; older versions always post an invalidate.
            boolean isDone = awakenScrollBars();
            if (Build.VERSION.SDK_INT >= 16) {
                if (!isDone)
                    postInvalidateOnAnimation();
            } else {
                postInvalidate();
            }
        } else {
            super.computeScroll();
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // The values are the raw pixel offsets written by onSaveInstanceState, truncated back
            // to int.
            scrollToPosition((int) bundle.getFloat("scrollX_percent", 0.0F), (int) bundle.getFloat("scrollY_percent", 0.0F));
            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("instanceState", super.onSaveInstanceState());
        state.putFloat("scrollX_percent", getScrollX());
        state.putFloat("scrollY_percent", getScrollY());
        return state;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        notifyListeners();
        // Each change cancels the pending task, so it fires only after 100 ms with no scroll
        // change. While a finger is down it is not posted again; ScrollTouchListener posts it on
        // release instead.
        removeCallbacks(idleCallback);
        if (touchReleased) {
            postDelayed(idleCallback, 100L);
        }
    }
}

/*
 * Extends the platform ScrollView so that each scroll change schedules a delayed idle task, and so
 * that a separate dual scroller can drive the scroll position from computeScroll. Each
 * onScrollChanged call cancels the pending idle task and, when idle checking is on, posts it again
 * 100 ms later, so the task runs only once scrolling has paused for that long. Every constructor
 * attaches an ObservableScrollTouchListener and fetches the platform's mScroller field through
 * CommonUtils.getFieldValue. Saved state is a Bundle that wraps the superclass state together with
 * the current scroll offsets.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.DualScroller;
import unnamed.ObservableScrollIdleTask;
import unnamed.ObservableScrollTouchListener;
import unnamed.ScrollCallback;

public class ObservableScrollView extends ScrollView {

    private ScrollCallback callback;

    /**
     * Both getIdleTask and onScrollChanged use this one instance, which lets removeCallbacks
     * cancel whatever was posted earlier.
     */
    private final Runnable idleTask = new ObservableScrollIdleTask(this);

    /** The ScrollView's own scroller, read by reflection. */
    private Object scroller;

    private final List listeners = new ArrayList();

    /**
     * Starts as true. When it is false, onScrollChanged still cancels any pending idle task but
     * posts no new one.
     */
    private boolean idleCheckEnabled = true;

    /**
     * Takes priority over the platform scrolling. While its computeScrollOffset returns true, the
     * current values of its horizontal and vertical scrollers become the target scroll position.
     */
    private final DualScroller dualScroller = new DualScroller();

    @Override
    public void computeScroll() {
        if (dualScroller.computeScrollOffset()) {
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            final int x = dualScroller.horizontalScroller.currentValue;
            final int y = dualScroller.verticalScroller.currentValue;

            // Equal positions skip overScrollBy and onScrollChanged, so a scroller frame that does
            // not move the view does not restart the idle timer.
            if (oldX != x || oldY != y) {
                // The horizontal range and both overscroll limits are 0. The vertical range is the
                // child height minus the padded viewport, floored at 0: a 1500 px child in an 800
                // px view with 20 px top and bottom padding gives 1500 - 760 = 740.
                overScrollBy(x - oldX, y - oldY, oldX, oldY, 0,
                        getChildCount() > 0
                                ? Math.max(0, getChildAt(0).getHeight()
                                        - (getHeight() - getPaddingBottom() - getPaddingTop()))
                                : 0, 0, 0, false);
                // Reads the scroll offsets again after overScrollBy, so listeners see the position
                // that was actually applied rather than the raw scroller value.
                onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);
            }

            // awakenScrollBars returns true when it has already invalidated. On API 16 and up,
            // another animation frame is requested only when it has not; older releases always
            // post an invalidate.
            final boolean scrollBarsAwakened = awakenScrollBars();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (!scrollBarsAwakened) {
                    // Keep on drawing until the animation has finished.
                    postInvalidateOnAnimation();
                }
            } else {
                postInvalidate();
            }
        } else {
            // Fall back to the default scrolling while the scroller is idle.
            super.computeScroll();
        }
    }

    /**
     * Static setter for other classes; it returns the value it was given.
     */
    public static boolean setIdleCheckEnabled(final ObservableScrollView view,
                                              final boolean idleCheckEnabled) {
        view.idleCheckEnabled = idleCheckEnabled;
        return idleCheckEnabled;
    }

    public static ScrollCallback getCallback(final ObservableScrollView view) {
        return view.callback;
    }

    /**
     * Hands out the same Runnable that onScrollChanged posts, so outside code posts and removes
     * the same instance.
     */
    public static Runnable getIdleTask(final ObservableScrollView view) {
        return view.idleTask;
    }

    /**
     * Each constructor calls this right after super.
     */
    private void initListeners() {
        setOnTouchListener(new ObservableScrollTouchListener(this));
        scroller = CommonUtils.getFieldValue(this, "mScroller");
    }

    public ObservableScrollView(final Context context,
                                final AttributeSet attrs,
                                final int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    public ObservableScrollView(final Context context,
                                final AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public ObservableScrollView(Context context) {
        super(context);
        initListeners();
    }

    @Override
    public void onScrollChanged(final int l, final int t,
                                final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        for (final Object listener : listeners) {
        }

        // Removing before reposting keeps at most one idle task pending, so it fires 100 ms after
        // the last change rather than once per change.
        removeCallbacks(idleTask);
        if (idleCheckEnabled) {
            postDelayed(idleTask, 100);
        }
    }

    /**
     * @see View#onRestoreInstanceState(Parcelable)
     */
    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // Only a Bundle is unpacked, and onSaveInstanceState always returns one. Any other
        // Parcelable goes straight to the superclass.
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            // Note that we don't restore the scroller state, only the scroll
            // position on screen.
            scrollTo(
                (int) bundle.getFloat("scrollX_percent"),
                (int) bundle.getFloat("scrollY_percent"));

            for (final Object listener : listeners) {
            }

            // The superclass gets back the exact state it produced, stored under instanceState,
            // instead of this wrapper Bundle.
            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * @see View#onSaveInstanceState()
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        // Note that we don't save the scroller state, only the scroll position
        // on screen.
        bundle.putParcelable(
            "instanceState",
            super.onSaveInstanceState());
        // These keys hold the current scroll offsets in pixels, stored as floats.
        // onRestoreInstanceState casts them back to int and passes them to scrollTo.
        bundle.putFloat("scrollX_percent", getScrollX());
        bundle.putFloat("scrollY_percent", getScrollY());
        return bundle;
    }
}

/*
 * Page-scroll button pair that can also be dragged. Touches pass first through the
 * DragTouchListener, and only events it doesn't consume reach the child buttons, whose clicks and
 * long clicks go to a PageScrollListener created at inflation. Scroll requests leave as
 * PageScrollEvent posts on the EventBus. A repeat counter and a shared RepeatRunnable support
 * auto-repeat, and every finger lift or cancel stops the repeat, resets the counter and clears
 * both pressed states.
 */
package com.opera.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvavik.browser.turbo.R;

import unnamed.DragTouchListener;
import unnamed.EventBus;
import unnamed.PageScrollEvent;
import unnamed.PageScrollListener;
import unnamed.RepeatRunnable;

public class DraggablePageScrollButton extends LinearLayout {
    // Touch filter.
    private final DragTouchListener touchFilter;

    // Repeat runnable.
    private int repeatCount;
    /**
     * Created once and reused, so removeCallbacks in dispatchTouchEvent can cancel a pending
     * repeat by identity.
     */
    private final RepeatRunnable repeatRunnable;

    // Page scroll buttons.
    private View scrollUpView;
    private View scrollDownView;

    // Constructors.
    public DraggablePageScrollButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchFilter = new DragTouchListener();
        repeatCount = 0;
        repeatRunnable = new RepeatRunnable(this, (byte) 0);
    }
    public DraggablePageScrollButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchFilter = new DragTouchListener();
        repeatCount = 0;
        repeatRunnable = new RepeatRunnable(this, (byte) 0);
    }
    public DraggablePageScrollButton(Context context) {
        super(context);
        touchFilter = new DragTouchListener();
        repeatCount = 0;
        repeatRunnable = new RepeatRunnable(this, (byte) 0);

    }

    // Touch filter accessor.
    public static DragTouchListener getTouchFilter(DraggablePageScrollButton scrollButton) {
        return scrollButton.touchFilter;
    }

    // Page scroll.
    public static void sendPageScroll(boolean up, int mode) {
        // The first argument is always false here, the second is true for a downward scroll, and
        // the third is true for any positive mode, so modes 1 and 2 give the same event.
        EventBus.post(new PageScrollEvent(false, !up, mode > 0));
    }

    // Repeat count accessors.
    public static int getRepeatCount(DraggablePageScrollButton scrollButton) {
        return scrollButton.repeatCount;
    }
    public static int nextRepeatCount(DraggablePageScrollButton scrollButton) {
        // Post-increment: returns the count before raising it, so on a fresh count the call
        // returns 0 and leaves 1.
        return scrollButton.repeatCount++;
    }

    // Repeat runnable accessor.
    public static RepeatRunnable getRepeatRunnable(DraggablePageScrollButton scrollButton) {
        return scrollButton.repeatRunnable;
    }

    // Repeat start.
    public static void startRepeat(DraggablePageScrollButton scrollButton) {
        // Counts one repeat and schedules the shared runnable 100 ms later; the repeat ends when
        // dispatchTouchEvent removes it on lift or cancel.
        scrollButton.repeatCount++;
        scrollButton.postDelayed(scrollButton.repeatRunnable, 100L);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the drag filter consumes the event, the short-circuit keeps it from the children
        // and false is returned.
        boolean r = !touchFilter.onTouchEvent(ev) && super.dispatchTouchEvent(ev);
        // Clean-up runs whether or not the filter consumed the event, so a gesture that ends as a
        // drag still stops the repeat. It needs both button fields set by onFinishInflate.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(repeatRunnable);
            repeatCount = 0;
            scrollUpView.setPressed(false);
            scrollDownView.setPressed(false);
        }
        return r;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        PageScrollListener pageScrollListener = new PageScrollListener(this, (byte) 0);
        scrollUpView = findViewById(R.id.page_scroll_up);
        scrollDownView = findViewById(R.id.page_scroll_down);
        scrollUpView.setOnClickListener(pageScrollListener);
        scrollUpView.setOnLongClickListener(pageScrollListener);
        scrollDownView.setOnClickListener(pageScrollListener);
        scrollDownView.setOnLongClickListener(pageScrollListener);
        // The filter gets this whole group as its target, after the children have been found and
        // wired.
        touchFilter.setTarget(this);
    }
}

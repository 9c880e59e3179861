/*
 * A PagerView whose swipe interception can be turned off through the public swipeLocked flag.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.PagerView;

public class ScrollableViewPager extends PagerView {

    public boolean swipeLocked;

    @SuppressWarnings("UnusedDeclaration")
    public ScrollableViewPager(final Context context) {
        super(context);
    }

    @SuppressWarnings("UnusedDeclaration")
    public ScrollableViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // While the pager is locked it never intercepts, and the superclass is not consulted, so
        // child views keep the whole touch stream.
        return !swipeLocked && super.onInterceptTouchEvent(ev);
    }
}

/*
 * A page indicator that listens to a pager and moves its current index to each newly selected
 * page. Scroll offsets and scroll state changes are ignored, so the indicator jumps from page to
 * page instead of following the drag.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.PageChangeListener;

public class CustomViewPagerIndicator extends PageIndicatorView implements
        PageChangeListener {
    public CustomViewPagerIndicator(Context context) {
        super(context);
    }

    public CustomViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // The pager position is used directly as the indicator index.
        setCurrentIndex(position);
    }
}

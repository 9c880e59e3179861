/*
 * Draws one copy of a styled indicator drawable per page of a PagerHost, from left to right with
 * fixed spacing, and gives the current page the selected state. setPagerHost registers this view
 * as the host's PageListener2. After that, onPageSelected moves the highlight and onPageSettled
 * requests a new layout so a changed page count is picked up. In night mode, the night-mode states
 * are added to each drawable's state set. Nothing custom is measured or drawn until both a
 * drawable and a host are present.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.opera.android.nightmode.NightModeView;

import unnamed.NightModeStates;
import unnamed.PageListener2;
import unnamed.PagerHost;
import unnamed.PopupStyles;

public class PageIndicatorView extends NightModeView implements PageListener2 {

    /**
     * Shared constant arrays. onDraw copies them into a new array before adding night-mode states,
     * so they themselves are never written.
     */
    private static final int[] STATE_SELECTED_SET = new int[] {
        android.R.attr.state_selected
    };

    private static final int[] EMPTY_STATE_SET = new int[0];

    private int currentIndex;

    /**
     * Supplies the page count and current page to onMeasure and onDraw. Both skip their custom
     * work while it is null.
     */
    protected PagerHost pagerHost;

    private Drawable indicatorDrawable;
    private int spacing;
    private boolean hideWhenSingle;

    public PageIndicatorView(Context context,
                             AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public PageIndicatorView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                PopupStyles.PageIndicator);
        // Only attributes present in the set are visited. Missing ones keep the field defaults of
        // null, 0 and false.
        for (int i = 0, n = a.getIndexCount(); i < n; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    indicatorDrawable = getResources().getDrawable(
                            a.getResourceId(attr, 0));
                    break;

                case 1:
                    spacing = a.getDimensionPixelSize(attr, 0);
                    break;

                case 2:
                    hideWhenSingle = a.getBoolean(attr, false);
                    break;
            }
        }
        a.recycle();
    }

    @Override
    public final void onPageSettled() {
        // Use latest page count
        requestLayout();
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentIndex(position);
    }

    /**
     * Makes this view the host's listener, copies the host's current page, and requests layout so
     * onMeasure sizes the view for the host's page count.
     */
    public final void setPagerHost(PagerHost pagerHost) {
        this.pagerHost = pagerHost;
        if (this.pagerHost != null) {
            this.pagerHost.setPageListener(this);
            setCurrentIndex(this.pagerHost.getCurrentPage());
            requestLayout();
        }
    }

    @Override
    public final void setNightMode(final boolean nightMode) {
        super.setNightMode(nightMode);
        invalidate();
    }

    /**
     * An unchanged index does nothing, so repeated notifications do not cause extra redraws.
     */
    public final void setCurrentIndex(final int currentIndex) {
        if (this.currentIndex != currentIndex) {
            this.currentIndex = currentIndex;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indicatorDrawable == null || pagerHost == null) {
            return;
        }

        int pageCount = pagerHost.getPageCount();
        // With hideWhenSingle set, a single page draws nothing, while onMeasure still reserves
        // room for one indicator.
        if (pageCount == 1 && hideWhenSingle) {
            return;
        }

        int drawableWidth = indicatorDrawable.getIntrinsicWidth();
        int drawableHeight = indicatorDrawable.getIntrinsicHeight();
        int startX = getPaddingLeft();
        int startY = getPaddingTop();

        for (int i = 0; i < pageCount; i++) {
            int[] stateSet = i == currentIndex
                    ? STATE_SELECTED_SET
                    : EMPTY_STATE_SET;

            if (nightMode) {
                // The new array has room for both sets. mergeDrawableStates appends the night
                // state after the last nonzero entry, so it lands right after the page state.
                int[] tmp =
                        new int[stateSet.length
                                + NightModeStates.NIGHT_MODE_STATE.length];
                System.arraycopy(stateSet, 0, tmp, 0, stateSet.length);
                mergeDrawableStates(tmp, NightModeStates.NIGHT_MODE_STATE);
                stateSet = tmp;
            }

            indicatorDrawable.setState(stateSet);

            // With a drawable 10 px wide and spacing 4, indicator 2 is placed at paddingLeft + 28.
            int x = startX + (drawableWidth + spacing) * i;
            indicatorDrawable.setBounds(x, startY, x + drawableWidth,
                    startY + drawableHeight);
            indicatorDrawable.draw(canvas);
        }
    }

    @Override
    protected void
    onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (indicatorDrawable != null && pagerHost != null) {
            int pageCount = pagerHost.getPageCount();
            // The measure specs and padding are ignored. Width is n drawable widths plus n - 1
            // gaps: 3 pages of 10 px with spacing 4 give 38 px.
            int gapsWidth = spacing * (pageCount - 1);
            setMeasuredDimension(
                    Math.max(pageCount, 1)
                            * indicatorDrawable.getIntrinsicWidth() + gapsWidth,
                    indicatorDrawable.getIntrinsicHeight());
        } else {
            // Used as measure specs, these values have zero mode bits, which means UNSPECIFIED,
            // with sizes 50 and 10.
            super.onMeasure(50, 10);
        }
    }
}

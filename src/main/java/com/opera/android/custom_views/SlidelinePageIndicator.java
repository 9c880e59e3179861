/*
 * Draws a single bar, one page-width of the padded view width, that slides across the view as the
 * attached PagerView scrolls. onPageScrolled sets the bar's position from the page index plus the
 * offset. onPageSelected moves the bar only while the scroll state is 0. The paint color follows
 * the drawable state through a ColorStateList. Nothing is drawn until viewPager and its adapter
 * are set.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.lanvavik.browser.turbo.R;
import com.opera.android.nightmode.NightModeView;

import unnamed.PageChangeListener;
import unnamed.PagerView;
import unnamed.PopupStyles;
import unnamed.ViewUtils;

/**
 * An indicator to show the user the current page over a set pageCount
 */
public class SlidelinePageIndicator extends NightModeView
        implements PageChangeListener {

    /**
     * Read only in onDraw, for the page count. Assigning it does not trigger a redraw.
     */
    public PagerView viewPager;

    private int currentPosition;
    private int scrollState;
    private float positionOffset;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ColorStateList colorStateList;

    public SlidelinePageIndicator(final Context context) {
        this(context, null);
    }

    public SlidelinePageIndicator(final Context context,
                                  final AttributeSet attrs) {
        // Uses the theme's SlidelinePageIndicatorStyle as the default style.
        this(context, attrs, R.attr.SlidelinePageIndicatorStyle);
    }

    public SlidelinePageIndicator(final Context context,
                                  final AttributeSet attrs,
                                  final int defStyle) {
        super(context, attrs, defStyle);

        final Resources resources = getResources();

        final TypedArray a = context.obtainStyledAttributes(attrs,
                PopupStyles.SlidelinePageIndicator, defStyle, 0);

        // Falls back to the bundled color list when the attribute is absent, so
        // drawableStateChanged always has a list to read.
        colorStateList = a.getColorStateList(1);
        if (colorStateList == null) {
            colorStateList = resources
                    .getColorStateList(R.color.slideline_page_indicator_color);
        }

        final Drawable background = a.getDrawable(0);
        if (background != null) {
          ViewUtils.setBackgroundCompat(this, background);
        }

        a.recycle();
    }

    @Override
    public final void onPageSelected(int position) {
        // Only jump directly while no scroll is in progress.
        if (scrollState == 0) {
            currentPosition = position;
            positionOffset = 0;
            invalidate();
        }
    }

    @Override
    public final void onPageScrolled(int position,
                                     float positionOffset,
                                     int positionOffsetPixels) {
        currentPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Stored only to decide whether onPageSelected may jump the bar.
        scrollState = state;
    }

    @Override
    protected void drawableStateChanged() {
        // Picks the color for the current drawable state, or the list's default color when no
        // state matches.
        paint.setColor(colorStateList.getColorForState(
                getDrawableState(), colorStateList.getDefaultColor()));
        super.drawableStateChanged();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (viewPager != null && viewPager.adapter != null) {
            int pageCount = viewPager.adapter.getCount();
            // Draws nothing for an empty adapter or for a position past the last page, which also
            // avoids dividing by zero.
            if (pageCount == 0 || currentPosition >= pageCount) {
                return;
            }

            final int paddingLeft = getPaddingLeft();
            final float pageWidth =
                    (getWidth() - paddingLeft - getPaddingRight()) /
                    (float) pageCount;
            // Example: 300 px of inner width and 3 pages give a 100 px bar. Position 1 with offset
            // 0.5 starts it at paddingLeft + 150.
            final float left = paddingLeft +
                    pageWidth * (currentPosition + positionOffset);
            canvas.drawRect(left, getPaddingTop(), left + pageWidth,
                    getHeight() - getPaddingBottom(), paint);
        }
    }
}

/*
 * A GridView that measures itself tall enough to show every row, instead of only what fits in the
 * height its parent offers, so it never needs to scroll on its own.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NonScrollableGridView extends GridView {
    public NonScrollableGridView(Context context) {
        super(context);
    }

    public NonScrollableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The parent's height spec is ignored, while the width is measured as usual.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest possible height so all rows are laid out without scrolling
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
    }
}

/*
 * Image view that makes itself square, with height equal to width, when its parent leaves the
 * height unconstrained and the width is positive; in every other case ThumbnailImageView measures
 * it.
 */
package com.opera.android.favorites;

import android.content.Context;
import android.util.AttributeSet;

import com.opera.android.custom_views.ThumbnailImageView;

public class HeightExpandingImageView extends ThumbnailImageView {
    public HeightExpandingImageView(Context context) {
        super(context);
    }

    public HeightExpandingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightExpandingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        //noinspection UnusedDeclaration
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        // A width of 0 falls through to the superclass, so the view is not forced to 0 by 0.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED && width > 0) {
            setMeasuredDimension(width, width);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

/*
 * Image view tinted from a colour state list read from styled attributes, re-evaluated on each
 * drawable state change.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.opera.android.nightmode.NightModeImageView;

import unnamed.PopupStyles;

public class TintableImageView extends NightModeImageView {
    private ColorStateList tintColors;

    public TintableImageView(Context context) {
        // This constructor skips loadAttributes, so tintColors stays null and no tint is ever
        // applied.
        super(context);
    }

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs, defStyleAttr);
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, PopupStyles.Tintable, defStyleAttr, 0);
        tintColors = a.getColorStateList(0);
        a.recycle();
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        // tintColors is null until loadAttributes runs after the superclass constructor, so state
        // changes before then skip tinting.
        if (tintColors != null) {
            // A state resolving to 0, fully transparent, clears the filter instead of applying a
            // transparent SRC_ATOP tint.
            int color = tintColors.getColorForState(getDrawableState(), 0);

            if (color == 0) {
                clearColorFilter();
            }
            else {
                setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}

/*
 * Radio button whose compound drawables are wrapped and tinted with a colour state list from
 * styled attributes. The tint is reapplied after night mode is set and after each real change of
 * checked state. Each time, the current drawables are rewrapped and set back.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import unnamed.DrawableTintHelper;
import unnamed.NightModeCompoundView;
import unnamed.PopupStyles;

public class TintableRadioButton extends NightModeCompoundView {
    private ColorStateList tintColors;

    public TintableRadioButton(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    public TintableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public TintableRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void applyTint() {
        Drawable[] drawables = getCompoundDrawables();
        // getCompoundDrawables returns left, top, right and bottom, which the setter below passes
        // back in that order; null slots stay null.
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                Drawable drawable = DrawableTintHelper.wrap(drawables[i]);
                DrawableTintHelper.setTintMode(drawable, PorterDuff.Mode.SRC_ATOP);
                DrawableTintHelper.setTintList(drawable, tintColors);

                drawables[i] = drawable;
            }
        }

        // Intrinsic bounds reset every drawable to its own intrinsic size.
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // Without attrs, as in the one-argument constructor, tintColors stays null.
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, PopupStyles.Tintable, 0,
                    0);
            tintColors = a.getColorStateList(0);
            a.recycle();
        }
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        super.setNightMode(nightMode);
        applyTint();
    }

    @Override
    public void setChecked(boolean checked) {
        // Skipping an unchanged state avoids rewrapping the drawables when nothing changed.
        if (isChecked() != checked) {
            super.setChecked(checked);
            applyTint();
        }
    }
}

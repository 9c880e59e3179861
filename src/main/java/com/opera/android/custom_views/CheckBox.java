/*
 * A checked text view that toggles itself when clicked and then reports the click to an optional
 * listener. It keeps its compound drawables tinted from a color state list read from layout
 * attributes. Each constructor calls readAttributes, which makes the view its own click listener
 * and reads the tint. applyTint wraps and re-tints the drawables whenever night mode is set or the
 * checked state really changes, so a state-dependent tint follows the checked state.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.CheckBoxChangeListener;
import unnamed.DrawableTintHelper;
import unnamed.NightModeCheckedTextView;
import unnamed.PopupStyles;

public class CheckBox extends NightModeCheckedTextView implements View.OnClickListener {
    private ColorStateList tintList;
    public CheckBoxChangeListener clickListener;

    public CheckBox(Context context) {
        super(context);
        this.readAttributes(context, null);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Each non-null compound drawable is wrapped and given SRC_ATOP mode with the stored tint
     * list. Null slots stay null. When the view was built without attributes, the tint list is
     * null.
     */
    private void applyTint() {
        Drawable[] drawables = this.getCompoundDrawables();
        for (int i = 0; i < drawables.length; ++i) {
            Drawable drawable = drawables[i];
            if (drawable == null) {
                continue;
            }
            drawable = DrawableTintHelper.wrap(drawable);
            DrawableTintHelper.setTintMode(drawable, PorterDuff.Mode.SRC_ATOP);
            DrawableTintHelper.setTintList(drawable, tintList);
            drawables[i] = drawable;
        }
        // All four are set back because wrapping may return a different object from the one the
        // view holds.
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2],
                drawables[3]);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The view handles its own clicks. If a caller later calls setOnClickListener, that
        // replaces this listener, and clicks no longer toggle the view or reach clickListener.
        this.setOnClickListener(this);
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, PopupStyles
                    .Tintable, 0, 0);
            // Only the first attribute of the Tintable set is read.
            this.tintList = a.getColorStateList(0);
            a.recycle();
        }
    }

    @Override
    public final void setNightMode(boolean isEnabled) {
        super.setNightMode(isEnabled);
        applyTint();
    }

    @Override
    public void onClick(View view) {
        // Toggling before notifying lets the listener see the new checked state.
        this.toggle();
        if (this.clickListener != null) {
            this.clickListener.onCheckBoxClicked(this);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value again is skipped, so nothing is re-tinted needlessly.
        if (this.isChecked() != checked) {
            super.setChecked(checked);
            applyTint();
        }
    }
}

/*
 * Text view that tints its compound drawables with a colour state list from styled attributes
 * whenever applyCompoundTint is invoked. Each call wraps the current left, top, right and bottom
 * drawables, sets SRC_ATOP and the tint list, and writes them back with intrinsic bounds.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.opera.android.nightmode.NightModeTextView;

import unnamed.DrawableTintHelper;
import unnamed.PopupStyles;

public class TintableTextView extends NightModeTextView {
    private ColorStateList tintColors;

    private boolean tinting; // guards against re-entry while the drawables are being replaced

    public TintableTextView(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    public TintableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public TintableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // With no attrs, tintColors stays null and applyCompoundTint then changes nothing.
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, PopupStyles.Tintable, 0,
                    0);
            tintColors = a.getColorStateList(0);
            a.recycle();
        }
    }

    @Override
    public final void applyCompoundTint() {
        if (tintColors != null && !tinting) {
            Drawable[] drawables = getCompoundDrawables();
            for (int i = 0; i < drawables.length; i++) {
                if (drawables[i] != null) {
                    Drawable drawable = DrawableTintHelper.wrap(drawables[i]);
                    DrawableTintHelper.setTintMode(drawable, PorterDuff.Mode.SRC_ATOP);
                    DrawableTintHelper.setTintList(drawable, tintColors);

                    drawables[i] = drawable;
                }
            }

            // If setting the drawables leads back into applyCompoundTint, the set flag makes that
            // nested call return at once instead of wrapping the freshly wrapped drawables again.
            // Clearing it afterwards lets later calls tint.
            tinting = true;
            setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
            tinting = false;
        }
    }
}

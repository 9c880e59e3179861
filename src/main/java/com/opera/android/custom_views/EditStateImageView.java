/*
 * A tintable image view that adds a custom edited state to its drawable state while its edited
 * flag is set, so state-list drawables can show an edited look.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.util.AttributeSet;

import com.lanvavik.browser.turbo.R;

public class EditStateImageView extends TintableImageView {
    private static final int[] EDITED_STATE_SET = new int[]{R.attr.state_edited};
    /**
     * Callers set this directly and must then call refreshDrawableState, because nothing here does
     * it.
     */
    public boolean edited;

    public EditStateImageView(Context context) {
        super(context);
    }

    public EditStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditStateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int[] onCreateDrawableState(int extraSpace) {
        int[] drawableState;
        if (this.edited) {
            // Room for the extra state is reserved first; without it there would be no free slot
            // for the merge.
            drawableState = super.onCreateDrawableState(extraSpace + EDITED_STATE_SET.length);
            mergeDrawableStates(drawableState, EDITED_STATE_SET);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }
        return drawableState;
    }
}

/*
 * A Checkable frame layout that adds the checked drawable state while checked. A public locked
 * flag freezes it. While locked, isChecked reports false, setChecked and toggle do nothing, and
 * the checked state is left out of the drawable state. The stored value is kept, though, and shows
 * again once the layout is unlocked and its drawable state is refreshed.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import com.opera.android.nightmode.NightModeFrameLayout;

public class CheckableFrameLayout extends NightModeFrameLayout implements Checkable {
    private static final int[] CHECKED_STATE_SET = new int[]{android.R.attr.state_checked};
    private boolean checked = false;
    /**
     * Callers set this directly. Changing it does not refresh the drawable state, so callers must
     * call refreshDrawableState for the change to show.
     */
    public boolean locked;

    public CheckableFrameLayout(Context context) {
        super(context);
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isChecked() {
        return !this.locked && this.checked;
    }

    public int[] onCreateDrawableState(int extraSpace) {
        int[] drawableState;
        if (locked) {
            drawableState = super.onCreateDrawableState(extraSpace);
        } else {
            // One extra slot is reserved for the checked state that may be merged in below.
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            if (this.isChecked()) {
                mergeDrawableStates(drawableState, CHECKED_STATE_SET);
            }
        }
        return drawableState;
    }

    public void setChecked(boolean isChecked) {
        if (!locked) {
            this.checked = isChecked;
            // Refreshing makes onCreateDrawableState run again, so state-list backgrounds pick up
            // the change.
            refreshDrawableState();
        }
    }

    public void toggle() {
        if (!locked) {
            this.setChecked(!this.checked);
        }
    }
}

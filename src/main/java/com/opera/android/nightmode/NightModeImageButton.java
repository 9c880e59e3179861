/*
 * An image button that adds NightModeStates.NIGHT_MODE_STATE to its drawable state in night mode
 * and can tint its image per state. A ColorStateList read from the PopupStyles.NightMode
 * attributes is resolved against the drawable state on each state change and applied as a multiply
 * color filter. Night mode itself comes from the "night_mode" setting on attach and after a
 * temporary detach, outside edit mode.
 */
package com.opera.android.nightmode;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.opera.android.settings.SettingsManager;

import unnamed.BaseImageButton;
import unnamed.NightModeListener;
import unnamed.NightModeStates;
import unnamed.PopupStyles;

/**
 * ImageButton that respects night mode.
 */
public class NightModeImageButton extends BaseImageButton implements NightModeListener {

    protected boolean nightMode;

    /**
     * Null when no tint attribute was given, or when the single-argument constructor was used. No
     * filter is set in that case.
     */
    protected ColorStateList tintColors;

    public NightModeImageButton(Context context) {
        super(context);
    }

    public NightModeImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public NightModeImageButton(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Only the attribute at index 1 of PopupStyles.NightMode is read, as a ColorStateList; any
        // other index is ignored. The TypedArray is recycled afterwards, as Android requires.
        TypedArray properties = context.obtainStyledAttributes(attrs, PopupStyles.NightMode);
        final int indexCount = properties.getIndexCount();
        int value;
        for (int i = 0; i < indexCount; i++) {
            value = properties.getIndex(i);
            switch (value) {
                case 1:
                    tintColors = properties.getColorStateList(value);
                    break;
                default:
                    break;
            }
        }
        properties.recycle();
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        // No change means no refresh. A change rebuilds the state, which in turn calls
        // drawableStateChanged and updates the tint.
        if (this.nightMode != nightMode) {
            this.nightMode = nightMode;
            refreshDrawableState();
        }
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // A state missing from the list falls back to opaque white. In MULTIPLY mode, white leaves
        // every pixel unchanged, so such states look untinted.
        if (tintColors != null) {
            setColorFilter(tintColors.getColorForState(
                    getDrawableState(), 0xffffffff),
                    PorterDuff.Mode.MULTIPLY
            );
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            setNightMode(SettingsManager.getInstance().getBoolean("night_mode"));
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState;
        // Extra slots for the night states are requested only in night mode, before merging them
        // into the returned array.
        if (nightMode) {
            drawableState = super.onCreateDrawableState(extraSpace +
                    NightModeStates.NIGHT_MODE_STATE.length);
            mergeDrawableStates(drawableState, NightModeStates.NIGHT_MODE_STATE);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }
        return drawableState;
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        if (!isInEditMode()) {
            // Restores the flag from the setting after a temporary detach, so a change made
            // meanwhile applies.
            setNightMode(SettingsManager.getInstance().getBoolean("night_mode"));
        }
    }
}

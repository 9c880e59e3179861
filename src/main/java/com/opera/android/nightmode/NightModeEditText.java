/*
 * An EditText that follows night mode in three ways. The drawable state gains
 * NightModeStates.NIGHT_MODE_STATE, the current hint color is recomputed for the new state, and
 * the highlight color switches between two color resources. setNightMode applies all three on a
 * change. The value comes from the "night_mode" setting on attach and after a temporary detach,
 * outside edit mode.
 */
package com.opera.android.nightmode;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

import unnamed.CommonUtils;
import unnamed.NightModeListener;
import unnamed.NightModeStates;

/**
 * Edit text that respects to the night mode,
 */
public class NightModeEditText extends EditText implements NightModeListener {

    protected boolean nightMode;

    public NightModeEditText(Context context) {
        super(context);
    }

    public NightModeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NightModeEditText(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    /**
     * Picks the night or day highlight resource from the current flag. Called from setNightMode on
     * a change and on every attach.
     */
    private void updateHighlightColor() {
        int color;
        if (nightMode) {
            color = getResources().getColor(R.color.edit_text_highlight_color_night_mode);
        } else {
            color = getResources().getColor(R.color.edit_text_highlight_color);
        }
        setHighlightColor(color);
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        if (this.nightMode != nightMode) {
            this.nightMode = nightMode;
            refreshDrawableState();

            // The hint color is resolved against the just-refreshed drawable state, with 0 as the
            // fallback. Only when it differs is the value handed to CommonUtils.setFieldValue
            // under the field name "mCurHintTextColor", and then invalidate redraws the hint. A
            // null hint color list skips this step entirely.
            final ColorStateList hintTextColors = getHintTextColors();
            if (hintTextColors != null) {
                final int color = hintTextColors.getColorForState(getDrawableState(), 0);
                if (color != getCurrentHintTextColor()) {
                    CommonUtils.setFieldValue(this, "mCurHintTextColor", color);
                    invalidate();
                }
            }

            updateHighlightColor();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            setNightMode(SettingsManager.getInstance().getBoolean("night_mode"));
        }
        // Called even when setNightMode changed nothing or was skipped in edit mode, because
        // setNightMode only updates the highlight on a real change.
        updateHighlightColor();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState;
        // Room for the night states is added only when they will be merged. Otherwise super gets
        // the caller's extraSpace unchanged.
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
            setNightMode(SettingsManager.getInstance().getBoolean("night_mode"));
        }
    }
}

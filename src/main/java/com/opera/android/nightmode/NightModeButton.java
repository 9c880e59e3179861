/*
 * A button whose drawable state gains NightModeStates.NIGHT_MODE_STATE while nightMode is set, so
 * state-list backgrounds and colors can switch to night variants. The flag is read from the
 * "night_mode" boolean in SettingsManager on attach and when a temporary detach ends, but not in
 * edit mode.
 */
package com.opera.android.nightmode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.opera.android.settings.SettingsManager;

import unnamed.NightModeListener;
import unnamed.NightModeStates;

/**
 * Button that respects night mode.
 */
public class NightModeButton extends Button implements NightModeListener {

    protected boolean nightMode;

    public NightModeButton(Context context) {
        super(context);
    }

    public NightModeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NightModeButton(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        // Only a real change rebuilds the drawable state, so rereading an unchanged setting on
        // each attach skips the refresh.
        if (this.nightMode != nightMode) {
            this.nightMode = nightMode;
            refreshDrawableState();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            setNightMode(SettingsManager.getInstance().getBoolean("night_mode"));
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Room for the night states must be requested from super, or mergeDrawableStates has
        // nowhere to append them. For example, extraSpace 2 becomes 2 + NIGHT_MODE_STATE.length.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + (nightMode ?
                NightModeStates.NIGHT_MODE_STATE.length : 0));
        if (nightMode) {
            mergeDrawableStates(drawableState, NightModeStates.NIGHT_MODE_STATE);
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

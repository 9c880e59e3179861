/*
 * A CheckBox that adds NightModeStates.NIGHT_MODE_STATE to its drawable state while nightMode is
 * true, letting state lists pick night resources. nightMode is loaded from the "night_mode"
 * setting when the view is attached or finishes a temporary detach, outside edit mode. It changes
 * only through setNightMode.
 */
package com.opera.android.nightmode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.opera.android.settings.SettingsManager;

import unnamed.NightModeListener;
import unnamed.NightModeStates;

/**
 * Functionality for managing night mode related view CheckBox.
 */
public class NightModeCheckBox extends CheckBox implements NightModeListener{

    protected boolean nightMode;

    public NightModeCheckBox(Context context) {
        super(context);
    }

    public NightModeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NightModeCheckBox(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        // An unchanged value returns early, so no drawable-state rebuild happens.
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
        // Asks super for extra room equal to the night-state count only when those states will be
        // merged in. Otherwise the caller's extraSpace is passed unchanged.
        final int[] drawableState = super.onCreateDrawableState(extraSpace +
                (nightMode ? NightModeStates.NIGHT_MODE_STATE.length : 0));
        if (nightMode) {
            mergeDrawableStates(drawableState, NightModeStates.NIGHT_MODE_STATE);
        }
        return drawableState;
    }

    @Override
    public void onFinishTemporaryDetach() {
        // A view returning from a temporary detach rereads the setting, so a change made meanwhile
        // is picked up.
        super.onFinishTemporaryDetach();
        if (!isInEditMode()) {
            setNightMode(SettingsManager.getInstance().getBoolean("night_mode"));
        }
    }

}

/*
 * A LinearLayout that adds NightModeStates.NIGHT_MODE_STATE to its drawable state while nightMode
 * is true, letting state-list backgrounds switch. Only the one- and two-argument constructors
 * exist. The flag is loaded from the "night_mode" setting on attach and after a temporary detach,
 * outside edit mode. setNightMode refreshes only on change.
 */
package com.opera.android.nightmode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.opera.android.settings.SettingsManager;

import unnamed.NightModeListener;
import unnamed.NightModeStates;

/**
 * Linear layout that changes state according to item's night mode state.
 */
public class NightModeLinearLayout extends LinearLayout implements NightModeListener {

    protected boolean nightMode;

    public NightModeLinearLayout(Context context) {
        super(context);
    }

    public NightModeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        // Skipping equal values avoids rebuilding the drawable state on every attach.
        if (this.nightMode != nightMode) {
            this.nightMode = nightMode;
            refreshDrawableState();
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
    protected int[] onCreateDrawableState(int extraSpace) {
        // The added room equals exactly the number of states merged. For example, extraSpace 3
        // becomes 3 + NIGHT_MODE_STATE.length in night mode.
        final int[] drawableState = super.onCreateDrawableState(extraSpace +
                (nightMode ? NightModeStates.NIGHT_MODE_STATE.length : 0));
        if (nightMode) {
            mergeDrawableStates(drawableState, NightModeStates.NIGHT_MODE_STATE);
        }
        return drawableState;
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        if (!isInEditMode()) {
            // A switch of the setting made while the view was temporarily detached is applied
            // here.
            setNightMode(SettingsManager.getInstance().getBoolean("night_mode"));
        }
    }
}

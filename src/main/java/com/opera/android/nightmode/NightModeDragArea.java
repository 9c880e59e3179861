/*
 * A TouchDispatchLayout that carries a night-mode flag into its drawable state. While the flag is
 * set, NightModeStates.NIGHT_MODE_STATE is merged in, so state-list backgrounds of this area can
 * change. The flag comes from the "night_mode" setting on attach and after a temporary detach,
 * except in edit mode. setNightMode refreshes only on change.
 */
package com.opera.android.nightmode;

import android.content.Context;
import android.util.AttributeSet;

import com.opera.android.settings.SettingsManager;

import unnamed.NightModeListener;
import unnamed.NightModeStates;
import unnamed.TouchDispatchLayout;

/**
 * Functionality for managing night mode related view TouchDispatchLayout.
 */
public class NightModeDragArea extends TouchDispatchLayout implements NightModeListener{

    protected boolean nightMode;

    public NightModeDragArea(Context context) {
        super(context);
    }

    public NightModeDragArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NightModeDragArea(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        // Equal values skip refreshDrawableState, which would otherwise rebuild the state array
        // and redraw for nothing.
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
        // The requested size grows by NIGHT_MODE_STATE.length only in night mode, which matches
        // exactly what is merged below.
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
            setNightMode(SettingsManager.getInstance().getBoolean("night_mode"));
        }
    }

}

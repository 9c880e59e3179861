/*
 * A FrameLayout whose drawable state includes NightModeStates.NIGHT_MODE_STATE whenever nightMode
 * is true, so its background state list can show night variants. The flag is taken from the
 * "night_mode" setting on attach and when a temporary detach ends, skipping edit mode. It changes
 * only through setNightMode, which refreshes state on change.
 */
package com.opera.android.nightmode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.opera.android.settings.SettingsManager;

import unnamed.NightModeListener;
import unnamed.NightModeStates;

/**
 * Frame layout that changes state according to the night mode state.
 */
public class NightModeFrameLayout extends FrameLayout implements NightModeListener {

    protected boolean nightMode;

    public NightModeFrameLayout(Context context) {
        super(context);
    }

    public NightModeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NightModeFrameLayout(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        // Returning early on an equal value avoids a state rebuild and redraw.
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
    public int[] onCreateDrawableState(int extraSpace) {
        // Without the added slots, mergeDrawableStates would have no space to append. For example,
        // extraSpace 0 becomes NIGHT_MODE_STATE.length in night mode.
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
            // Rereads the setting so a switch made while the view was temporarily detached takes
            // effect.
            setNightMode(SettingsManager.getInstance().getBoolean("night_mode"));
        }
    }
}

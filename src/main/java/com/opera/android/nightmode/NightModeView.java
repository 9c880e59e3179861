/*
 * Plain view that adds the night-mode drawable state while the global night_mode setting is on, so
 * state-list backgrounds can change appearance. setNightMode refreshes the drawable state on a
 * change, and onCreateDrawableState merges in the extra states. Attaching to a window, or
 * finishing a temporary detach, re-reads the setting.
 */
package com.opera.android.nightmode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.opera.android.settings.SettingsManager;

import unnamed.NightModeListener;
import unnamed.NightModeStates;

/**
 * A view that applies the night mode drawable state when being used.
 */
public class NightModeView extends View implements NightModeListener {

    public boolean nightMode;

    public NightModeView(Context context) {
        super(context);
    }
    public NightModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public NightModeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setNightMode(boolean night) {
        // Unchanged values skip the refresh, so the repeated sync calls from attach cost nothing.
        if (night != nightMode) {
            nightMode = night;
            refreshDrawableState();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sync to the global setting.
        if (!isInEditMode())
            setNightMode(SettingsManager.getInstance().getBoolean("night_mode"));
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Slots are reserved only in night mode, matching what mergeDrawableStates adds below.
        final int[] drawableState =
                super.onCreateDrawableState(extraSpace + (nightMode ? NightModeStates.NIGHT_MODE_STATE.length : 0));

        if (nightMode) {
            mergeDrawableStates(drawableState, NightModeStates.NIGHT_MODE_STATE);
        }

        return drawableState;
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        // Sync to the global setting.
        if (!isInEditMode())
            setNightMode(SettingsManager.getInstance().getBoolean("night_mode"));
    }
}

/*
 * Seek bar that adds the night-mode drawable state while the global night_mode setting is on, so
 * state-aware drawables can change appearance. setNightMode stores the flag and refreshes the
 * drawable state, which makes onCreateDrawableState merge in the extra states. Attaching to a
 * window, and finishing a temporary detach, both re-read the setting.
 */
package com.opera.android.nightmode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.opera.android.settings.SettingsManager;

import unnamed.NightModeListener;
import unnamed.NightModeStates;

/**
 * A seek bar that applies the night mode drawable state when being used.
 */
public class NightModeSeekBar extends SeekBar implements NightModeListener {
    /**
     * Last value passed to setNightMode; onCreateDrawableState reads it on every refresh.
     */
    protected boolean nightMode;

    public NightModeSeekBar(Context context) {
        super(context);
    }
    public NightModeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public NightModeSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void setNightMode(boolean night) {
        // Refresh only on a real change, since refreshDrawableState rebuilds the whole state
        // array.
        if (night != nightMode) {
            nightMode = night;
            refreshDrawableState();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sync to the global setting.
        if (!isInEditMode())
            setNightMode(SettingsManager.getInstance().getBoolean("night_mode"));
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Extra slots are reserved only in night mode, because mergeDrawableStates writes the
        // night states into spare slots of this array.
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

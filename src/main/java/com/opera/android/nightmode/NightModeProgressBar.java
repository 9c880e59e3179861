/*
 * A ProgressBar whose drawable state carries NightModeStates.NIGHT_MODE_STATE while nightMode is
 * set, so state-list progress or background drawables can pick night variants. The flag is read
 * from the "night_mode" setting when attached and when a temporary detach finishes, skipping edit
 * mode. It changes only through setNightMode.
 */
package com.opera.android.nightmode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.opera.android.settings.SettingsManager;

import unnamed.NightModeListener;
import unnamed.NightModeStates;

/**
 * Progress bar view that changes state according to the night mode item state.
 */
public class NightModeProgressBar extends ProgressBar implements NightModeListener {

    protected boolean nightMode;

    public NightModeProgressBar(Context context) {
        super(context);
    }

    public NightModeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NightModeProgressBar(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        // Only a changed value triggers refreshDrawableState; repeated identical values do
        // nothing.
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
        // Extra slots are reserved only in night mode, because mergeDrawableStates appends into
        // space the caller must already have set aside.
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
            // Picks up a change of the setting made during the temporary detach.
            setNightMode(SettingsManager.getInstance().getBoolean("night_mode"));
        }
    }
}

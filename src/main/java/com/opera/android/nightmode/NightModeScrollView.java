/*
 * A ScrollView whose drawable state gains NightModeStates.NIGHT_MODE_STATE in night mode, so
 * stateful backgrounds can change with it. The flag is set from the "night_mode" setting on attach
 * and at the end of a temporary detach, outside edit mode. setNightMode refreshes state only when
 * the value differs.
 */
package com.opera.android.nightmode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.opera.android.settings.SettingsManager;

import unnamed.NightModeListener;
import unnamed.NightModeStates;

/**
 * Scroll view that react on night mode item state.
 */
public class NightModeScrollView extends ScrollView implements NightModeListener {

    protected boolean nightMode;

    public NightModeScrollView(Context context) {
        super(context);
    }

    public NightModeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NightModeScrollView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        // Skips the refresh when nothing changed, so repeated attaches stay cheap.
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
        // The size asked of super grows by the night-state count only when those states are
        // merged, keeping room for mergeDrawableStates.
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
            // Brings the flag back in line with the setting after a temporary detach.
            setNightMode(SettingsManager.getInstance().getBoolean("night_mode"));
        }
    }
}

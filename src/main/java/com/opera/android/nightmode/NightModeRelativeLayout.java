/*
 * A RelativeLayout that merges NightModeStates.NIGHT_MODE_STATE into its drawable state whenever
 * nightMode is true, so background state lists can show night variants. nightMode is loaded from
 * the "night_mode" setting on attach and after a temporary detach, except in edit mode.
 * setNightMode refreshes the state only on a change.
 */
package com.opera.android.nightmode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.opera.android.settings.SettingsManager;

import unnamed.NightModeListener;
import unnamed.NightModeStates;

/**
 * Relative layout that changes state according night mode state.
 */
public class NightModeRelativeLayout extends RelativeLayout implements NightModeListener {

    protected boolean nightMode;

    public NightModeRelativeLayout(Context context) {
        super(context);
    }

    public NightModeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NightModeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        // Equal values return early, so no state rebuild or redraw follows.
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
        // Adds NIGHT_MODE_STATE.length slots only in night mode. For example, extraSpace 1 becomes
        // 1 + that length, which leaves room for the merge.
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
            // Ensures the flag matches the setting once a temporary detach ends.
            setNightMode(SettingsManager.getInstance().getBoolean("night_mode"));
        }
    }

}

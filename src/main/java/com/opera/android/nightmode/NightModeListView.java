/*
 * A ListView that adds NightModeStates.NIGHT_MODE_STATE to its drawable state in night mode and
 * forwards that state to a stateful divider. Every constructor sets a cache color hint of 0. The
 * flag comes from the "night_mode" setting on attach and after a temporary detach, except in edit
 * mode. DebugSavePageListView extends this class.
 */
package com.opera.android.nightmode;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ListView;

import com.opera.android.settings.SettingsManager;

import unnamed.NightModeListener;
import unnamed.NightModeStates;

/**
 Functionality for managing night mode related view ListView.
*/
public class NightModeListView extends ListView implements NightModeListener {

    protected boolean nightMode;

    public NightModeListView(Context context) {
        super(context);
        // A hint of 0 (transparent) stops the list from filling its background with a solid color
        // while scrolling, so a night or day background stays visible.
        setCacheColorHint(0);
    }

    public NightModeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCacheColorHint(0);
    }

    public NightModeListView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        setCacheColorHint(0);
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        // A real change rebuilds the drawable state, which calls drawableStateChanged and updates
        // the divider.
        if (this.nightMode != nightMode) {
            this.nightMode = nightMode;
            refreshDrawableState();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Pass the current drawable state on to a stateful divider.
        final Drawable listDivider = getDivider();
        // Non-stateful dividers are skipped because setState has no effect on them. A null divider
        // is also skipped.
        if (listDivider != null && listDivider.isStateful()) {
            listDivider.setState(getDrawableState());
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
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState;
        // Room for the night states is requested only when they are merged below.
        if (nightMode) {
            drawableState = super.onCreateDrawableState(extraSpace +
                    NightModeStates.NIGHT_MODE_STATE.length);
            mergeDrawableStates(drawableState, NightModeStates.NIGHT_MODE_STATE);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }
        return drawableState;
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        if (!isInEditMode()) {
            // Rereads the setting after a temporary detach, so a change made meanwhile reaches the
            // rows and divider.
            setNightMode(SettingsManager.getInstance().getBoolean("night_mode"));
        }
    }
}

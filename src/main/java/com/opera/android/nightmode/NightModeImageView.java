/*
 * An image view that adds NightModeStates.NIGHT_MODE_STATE to its drawable state while nightMode
 * is set, and optionally tints its image per state. The tint is a ColorStateList taken from the
 * PopupStyles.NightMode attributes. drawableStateChanged resolves it for the current state and
 * applies it with a multiply filter. nightMode is read from the "night_mode" setting on attach and
 * after a temporary detach, except in edit mode.
 */
package com.opera.android.nightmode;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.opera.android.settings.SettingsManager;

import unnamed.BaseImageView;
import unnamed.NightModeListener;
import unnamed.NightModeStates;
import unnamed.PopupStyles;

/**
 * Image view that changes states according to the night mode item state.
 */
public class NightModeImageView extends BaseImageView implements NightModeListener {

    protected boolean nightMode;

    /**
     * Stays null when the view is built without attributes or without the tint attribute.
     * drawableStateChanged then leaves any color filter alone.
     */
    protected ColorStateList tintColors;

    public NightModeImageView(Context context) {
        super(context);
    }

    public NightModeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public NightModeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Scans only the attributes actually set. Index 1 is stored as the tint list and the rest
        // are ignored. recycle returns the TypedArray to the framework and must run after the last
        // read.
        TypedArray properties = context.obtainStyledAttributes(attrs, PopupStyles.NightMode);
        final int indexCount = properties.getIndexCount();
        int value;
        for (int i = 0; i < indexCount; i++) {
            value = properties.getIndex(i);
            switch (value) {
                case 1:
                    tintColors = properties.getColorStateList(value);
                    break;
                default:
                    break;
            }
        }
        properties.recycle();
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        // An unchanged flag skips refreshDrawableState, so neither the state nor the tint is
        // recomputed.
        if (this.nightMode != nightMode) {
            this.nightMode = nightMode;
            refreshDrawableState();
        }
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // Opaque white 0xffffffff is the fallback for an unmatched state. Multiplying by it keeps
        // each pixel as is, so the image appears untinted.
        if (tintColors != null) {
            setColorFilter(tintColors.getColorForState(
                            getDrawableState(), 0xffffffff),
                    PorterDuff.Mode.MULTIPLY
            );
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
        final int[] drawableState;
        // In night mode, super reserves NIGHT_MODE_STATE.length extra slots, which
        // mergeDrawableStates then fills.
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
            setNightMode(SettingsManager.getInstance().getBoolean("night_mode"));
        }
    }
}

/*
 * Text view that adds the night-mode drawable state like the other night-mode views and also tints
 * its compound drawables and background from two optional color state lists read from XML. On each
 * drawable state change it picks a color from each list for the current state and applies that
 * color as a MULTIPLY color filter. setCompoundDrawables applies the compound tint again to newly
 * set drawables. Night mode is re-read from the global setting on attach and after a temporary
 * detach.
 */
package com.opera.android.nightmode;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.opera.android.settings.SettingsManager;

import unnamed.StatefulTextView;
import unnamed.NightModeListener;
import unnamed.NightModeStates;
import unnamed.PopupStyles;

public class NightModeTextView extends StatefulTextView implements NightModeListener {

    /**
     * Read by onCreateDrawableState; setNightMode refreshes the state whenever it changes.
     */
    public boolean nightMode;

    /**
     * The tint of the compound drawables.
     */
    private ColorStateList compoundDrawableTint;

    /**
     * The tint of the background.
     */
    private ColorStateList backgroundTint;

    /**
     * Skips loadAttributes, so both tints stay null and applyTint does nothing.
     */
    public NightModeTextView(Context context) {
        super(context);
    }

    public NightModeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public NightModeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    /**
     * Load the tint attributes from XML.
     *
     * @param context The context to use.
     * @param attrs   The set of attributes.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        final TypedArray values = context.obtainStyledAttributes(attrs, PopupStyles.NightMode);

        final int indexCount = values.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            final int index = values.getIndex(i);

            // Styleable index 1 fills the compound tint and index 2 the background tint, and other
            // attributes are ignored. An attribute absent from the XML leaves its tint null.
            switch (index) {
                case 1:
                    compoundDrawableTint = values.getColorStateList(index);
                    break;
                case 2:
                    backgroundTint = values.getColorStateList(index);
                    break;
                default:
                    break;
            }
        }

        values.recycle();
    }

    /**
     * Apply the tint to an array of drawables.
     *
     * @param drawables The drawables to tint.
     * @param tint      The tint to apply.
     */
    private void applyTint(Drawable[] drawables, ColorStateList tint) {
        if (tint != null) {
            // As an ARGB int, the fallback -1 is opaque white, so MULTIPLY leaves a drawable
            // unchanged when the list has no entry for the current state.
            final int color = tint.getColorForState(getDrawableState(), -1);
            for (Drawable drawable : drawables) {
                // Null slots, such as an unset compound side or a missing background, are skipped.
                if (drawable != null) {
                    drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                }
            }
        }
    }

    /**
     * Apply the compound tint to the compound drawables.
     */
    public void applyCompoundTint() {
        applyTint(getCompoundDrawables(), compoundDrawableTint);
    }

    @Override
    public void setNightMode(boolean night) {
        if (night != nightMode) {
            nightMode = night;
            refreshDrawableState();
        }
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        applyCompoundTint();
        // The background is wrapped in a one-element array so applyTint can be reused; a null
        // background is skipped there.
        applyTint(new Drawable[]{ getBackground() }, backgroundTint);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sync to the global setting.
        if (!isInEditMode())
            setNightMode(SettingsManager.getInstance().getBoolean("night_mode"));
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState;
        if (nightMode) {
            // extraSpace grows by the night states so mergeDrawableStates has free slots to write
            // them into.
            drawableState = super.onCreateDrawableState(extraSpace + NightModeStates.NIGHT_MODE_STATE.length);
            mergeDrawableStates(drawableState, NightModeStates.NIGHT_MODE_STATE);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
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

    @Override
    public void setCompoundDrawables(
            Drawable start,
            Drawable top,
            Drawable end,
            Drawable bottom) {
        super.setCompoundDrawables(start, top, end, bottom);
        // Re-applied here so drawables set after the last state change are tinted too.
        applyCompoundTint();
    }

}

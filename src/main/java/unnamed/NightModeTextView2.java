/*
 * A StatefulTextView that adds the night-mode drawable state while the night_mode setting is on.
 * The flag comes from SettingsManager on attach and after a temporary detach, and any change
 * refreshes drawables so state lists switch resources.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import com.opera.android.settings.SettingsManager;

public class NightModeTextView2 extends StatefulTextView implements NightModeListener {
    protected boolean nightMode;

    public NightModeTextView2(Context context) {
        super(context);
    }

    public NightModeTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NightModeTextView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void setNightMode(boolean newNightMode) {
        // Only a real change triggers refreshDrawableState.
        if (newNightMode != nightMode) {
            nightMode = newNightMode;
            refreshDrawableState();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In edit mode the setting is not consulted, so the view stays in day state.
        if (!isInEditMode()) {
            SettingsManager settings = SettingsManager.getInstance();
            setNightMode(settings.getBoolean("night_mode"));
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Space for the night states is requested up front; mergeDrawableStates needs those free
        // slots in the returned array.
        int[] drawableState = super.onCreateDrawableState(extraSpace + (nightMode ? NightModeStates.NIGHT_MODE_STATE.length : 0));
        if (nightMode) {
            mergeDrawableStates(drawableState, NightModeStates.NIGHT_MODE_STATE);
        }
        return drawableState;
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        if (!isInEditMode()) {
            SettingsManager settings = SettingsManager.getInstance();
            setNightMode(settings.getBoolean("night_mode"));
        }
    }
}

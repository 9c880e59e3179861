package unnamed;

import com.opera.android.settings.SettingsManager;

public class NightModeCompoundView extends BaseCompoundView implements NightModeListener {
    public boolean nightMode;

    @Override
    public void setNightMode(boolean newNightMode) {
        if (newNightMode != nightMode) {
            nightMode = newNightMode;
            refreshDrawableState();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            SettingsManager settings = SettingsManager.getInstance();
            setNightMode(settings.getBoolean("night_mode"));
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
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

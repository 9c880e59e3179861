package unnamed;

import android.content.pm.ActivityInfo;

/**
 * Maps each rotation choice to an ActivityInfo screen orientation constant.
 */
public enum ScreenRotation {
    
    /**
     * Set screen orientation to the system's prefered one. All orientations are allowed.
     */
    SCREEN_ROTATION_FOLLOW_SYSTEM(
        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    ),
    /**
     * Force the screen to be in portrait orientation.
     */
    SCREEN_ROTATION_FORCE_PORTRAIT(
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    ),
    /**
     * Force the screen to be in landscape orientation.
     */
    SCREEN_ROTATION_FORCE_LANDSCAPE(
        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    );
    
    public final int rotation;
    
    ScreenRotation(final int value) { this.rotation = value; }
}

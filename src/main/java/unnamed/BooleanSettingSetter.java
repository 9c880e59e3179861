/*
 * Stores a captured flag under the "progress_no_image_trick_enabled" setting when run, so the
 * write can be deferred or posted elsewhere.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

final class BooleanSettingSetter implements Runnable
{
    final boolean enabled;
    
    BooleanSettingSetter(final boolean enabled) {
        this.enabled = enabled;
    }
    
    @Override
    public final void run() {
        SettingsManager.getInstance().setBoolean("progress_no_image_trick_enabled", enabled);
    }
}

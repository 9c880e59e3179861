/*
 * Writes a captured integer to the "user_defined_favorite_activation_threshold" setting when run,
 * so the caller can defer the write.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

final class FavoriteThresholdSetter implements Runnable
{
    final int threshold;
    
    FavoriteThresholdSetter(final int threshold) {
        this.threshold = threshold;
    }
    
    @Override
    public final void run() {
        SettingsManager.getInstance().setInt("user_defined_favorite_activation_threshold", threshold);
    }
}

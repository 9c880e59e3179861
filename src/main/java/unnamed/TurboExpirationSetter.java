/*
 * When run, writes two captured values to the background and screen-off expiration settings for
 * the turbo connection. The background value is written first, as two separate setInt calls rather
 * than one update.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

final class TurboExpirationSetter implements Runnable
{
    final int expiredInBackground;
    final int expiredOnScreenOff;
    
    TurboExpirationSetter(final int expiredInBackground, final int expiredOnScreenOff) {
        this.expiredInBackground = expiredInBackground;
        this.expiredOnScreenOff = expiredOnScreenOff;
    }
    
    @Override
    public final void run() {
        SettingsManager.getInstance().setInt("turbo_connection_expired_in_background", expiredInBackground);
        SettingsManager.getInstance().setInt("turbo_connection_expired_on_screen_off", expiredOnScreenOff);
    }
}

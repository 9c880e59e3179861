/*
 * UI-thread task from BrowserJsInterface.enableTurbo that sets the compression setting to true in
 * SettingsManager.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

final class EnableCompressionRunnable implements Runnable {
    final BrowserJsInterface jsInterface;

    EnableCompressionRunnable(BrowserJsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public final void run() {
        SettingsManager.getInstance().setBoolean("compression", true);
    }
}

/*
 * Main-thread task that stores the full splash file path in settings. The path is the splash
 * content directory joined with the file name, or an empty string when no name was given.
 */
package unnamed;

import android.text.TextUtils;

import com.opera.android.settings.SettingsManager;

final class SplashPathUpdater implements Runnable {
    
    final SplashScreenLoader __sLoader;
    final String             path;
    
    SplashPathUpdater(final SplashScreenLoader loader, final String path) {
        this.__sLoader = loader;
        this.path = path;
    }
    
    @Override
    public final void run() {
        // Example: directory d and name a.png give d/a.png, while a null or empty name stores an
        // empty string instead.
        String realPath = TextUtils.isEmpty(this.path)
                ? "" : String.format(
            "%s/%s",
            PushedContentManager.instance.getResDir(
                ContentType.SPLASH
            ),
            this.path
        );
        
        SettingsManager.getInstance().setString(
            "pushed_splash_path",
            realPath
        );
    }
}

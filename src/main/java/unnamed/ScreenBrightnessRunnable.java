/*
 * Applies a 0..255 brightness to an activity's window; window attributes must be changed on the UI
 * thread.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

final class ScreenBrightnessRunnable implements Runnable {
    final Activity activity;
    final int brightness;

    ScreenBrightnessRunnable(Activity activity, int brightness) {
        this.activity = activity;
        this.brightness = brightness;
    }

    @Override
    @SuppressLint({"InlinedApi"})
    public final void run() {
        Window window = this.activity.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Negative values become -1, which releases the override back to the system setting; 124
        // becomes 124/255, about 0.486.
        float value = this.brightness < 0 ? -1.0F : Float.valueOf(this.brightness) / 255.0F;
        attrs.screenBrightness = value;
        window.setAttributes(attrs);
    }
}

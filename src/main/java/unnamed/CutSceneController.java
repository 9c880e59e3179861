/*
 * Singleton that dims the screen with a full-screen translucent black window and adjusts the
 * activity window's brightness. Both follow a stored value whose settings key depends on night
 * mode. setOverlayBrightness splits a 0..255 value into overlay darkness for the low range and a
 * window-brightness boost for the high range. A negative value clears both. Suppression bits set
 * on pause remove the overlay and are cleared on resume, which re-adds it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.view.WindowManager;

import com.opera.android.OperaMainActivity;
import com.opera.android.settings.SettingsManager;

public final class CutSceneController {
    final BrightnessEventHandler brightnessHandler;
    private boolean overlayShown;

    private View overlayView; // translucent black view that dims the screen
    BroadcastReceiver screenReceiver;
    private static CutSceneController instance;

    private int suppressFlags;
    private final WindowManager.LayoutParams layoutParams;
    private final WindowManager windowManager;

    @SuppressLint({"InlinedApi"})
    private CutSceneController() {
        // Created once here; the handler unregisters itself from the bus on destroy.
        this.brightnessHandler = new BrightnessEventHandler(this, (byte) 0);
        EventBus.register(this.brightnessHandler);

        IntentFilter userPresent = new IntentFilter();
        userPresent.addAction("android.intent.action.SCREEN_OFF");
        userPresent.addAction("android.intent.action.SCREEN_ON");
        userPresent.addAction("android.intent.action.USER_PRESENT");

        this.screenReceiver = new ScreenStateReceiver(this, (byte) 0);
        // The receiver is registered with the main activity, and the destroy handler unregisters
        // it from the same activity.
        AppContext.getMainActivity().registerReceiver(this.screenReceiver, userPresent);

        this.windowManager = (WindowManager) AppContext.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = 2006;
        params.format = 1;
        params.flags = 1304;
        params.x = 0;
        params.y = 0;
        params.width = -1;
        params.height = -1;
        params.windowAnimations = android.R.style.Animation_Toast;
        this.layoutParams = params;
    }

    /**
     * The first call must come when the main activity is available, because the constructor
     * registers a receiver with it.
     */
    public static synchronized CutSceneController getInstance() {
        if (instance == null) {
            instance = new CutSceneController();
        }
        return instance;
    }

    public static void setSystemBrightness(int percent) {
        // Negative values pass through unchanged. Values 0..255 map onto 40..255: 100 gives
        // 100*215/255+40 = 84+40 = 124.
        int rawPercent = percent;
        if (percent >= 0) {
            rawPercent = (percent * 215) / 255 + 40;
        }
        final OperaMainActivity mainActivity = AppContext.getMainActivity();
        // The window change runs on the UI thread, so this method can be called from any thread.
        AppContext.getMainActivity().runOnUiThread(new ScreenBrightnessRunnable(mainActivity, rawPercent));
    }

    static String brightnessKey() {
        return SettingsManager.getInstance().getBoolean("night_mode") ? "NightBrightnessValue" : "BrightnessValue";
    }

    public static boolean isCustomBrightnessEnabled() {
        // Counts as enabled as soon as any value is stored under the current mode's key, whatever
        // that value is.
        return SettingsManager.getInstance().contains(brightnessKey());
    }

    public static int getBrightnessValue() {
        return SettingsManager.getInstance().getInt(brightnessKey());
    }

    public static boolean isOverlayNeeded() {
        return SettingsManager.getInstance().contains(brightnessKey())
                && getBrightnessValue() > 0;
    }

    private void addOverlay() {
        // Guards against adding the view twice, and does nothing before the view has been created.
        if (this.overlayView != null && !this.overlayShown) {
            this.overlayShown = true;
            this.windowManager.addView(this.overlayView, this.layoutParams);
        }
    }

    final void suppress(int flag) {
        // Only the change from no bits set to some bits set removes the overlay; adding bits while
        // already suppressed changes nothing visible.
        boolean wasClear = this.suppressFlags == 0;
        this.suppressFlags |= flag;
        if (wasClear && flag != 0) {
            removeOverlay();
        }
    }

    final void removeOverlay() {
        if (this.overlayShown && this.overlayView != null) {
            this.overlayShown = false;
            this.windowManager.removeView(this.overlayView);
        }
    }

    final void unsuppress(int flag) {
        // Clears the given bits. The overlay comes back only once every bit is clear.
        this.suppressFlags &= flag ^ -1;
        if (this.suppressFlags == 0) {
            addOverlay();
        }
    }

    public final void refresh() {
        // With no stored value, -1 restores the default window brightness and hides the overlay.
        if (isCustomBrightnessEnabled()) {
            setOverlayBrightness(getBrightnessValue());
        } else {
            setOverlayBrightness(-1);
        }
    }

    public final void setOverlayBrightness(int brightness) {
        int darken;
        int systemRequest;
        // Caps values at 255; negative values are kept as they are.
        int brightnessValue = Math.min(brightness, 255);
        // Values above 153 raise the window brightness; lower values darken with the overlay.
        if (brightnessValue < 0) {
            systemRequest = brightnessValue;
            darken = brightnessValue;
        } else {
            // For example, 200 gives (200-153)*10/4 = 117. Values at or below 153 give 0, which
            // setSystemBrightness still raises to 40.
            systemRequest = Math.max(0, brightnessValue - 153) * 10 / 4;
            if (brightnessValue < 153) {
                // For example, 90 gives 150 and 152 gives 253. Exactly 153 falls to -1, so it
                // neither darkens nor raises brightness.
                darken = (brightnessValue * 10) / 6;
            } else {
                darken = -1;
            }
        }
        CutSceneController.setSystemBrightness(systemRequest);
        int clamped = Math.min(darken, 255);

        int finalValue = clamped;
        if (clamped >= 0) {
            // Above 200 the curve is linear, reaching 255 at 255. At or below 200 it is quadratic:
            // 150 gives 22500/400 = 56, and darkness 150 then yields alpha (255-56)*8/10 = 159 by
            // day or 99 at night.
            int target = clamped > 200 ? (clamped * 155 - 25500) / 55
                    : (clamped * clamped) / 400;
            if (SettingsManager.getInstance().getBoolean("night_mode")) {
                finalValue = ((255 - target) * 5) / 10;
            } else {
                finalValue = ((255 - target) * 8) / 10;
            }
        }

        boolean shouldDarken = finalValue > 0;
        // The view is created lazily on the first darkening request. After that, calls only
        // recolor it or toggle its visibility.
        if (shouldDarken || this.overlayView != null) {
            if (this.overlayView == null) {
                this.overlayView = new View(AppContext.getMainActivity());
                this.overlayView.setLayoutParams(new WindowManager.LayoutParams(-1, -1));
                addOverlay();
            }
            if (shouldDarken) {
                // Black with the computed alpha: 159 gives 0x9F000000.
                this.overlayView.setBackgroundColor(finalValue << 24);
            }
            // 0 and 8 are View.VISIBLE and View.GONE. A hidden view keeps its last color.
            this.overlayView.setVisibility(shouldDarken ? 0 : 8);
        }
    }
}

/*
 * Caches the default display and its metrics, derives corrected horizontal and vertical DPI and
 * the physical diagonal in inches, and answers pixel, density, screen-size and tablet queries from
 * that shared static state. initDisplay must run before getScreenSize, getDensity or isTablet can
 * work; dpToPx initializes lazily from the main activity. Fullscreen requests are handed to the UI
 * thread as a FullscreenToggle, which calls back into updateActionModeListener to attach or detach
 * a layout listener on API 19.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

/**
 * Utilities for display metrics
 */
public final class DisplayUtils {

    /**
     * Diagonal in inches set by initDisplay; it stays 0 until then.
     */
    private static float screenInches;
    private static float dpiX;
    private static float dpiY;
    private static DisplayMetrics metrics;
    private static Display display;
    /**
     * A single Point refilled by every getScreenSize call, so all callers share and see the same
     * instance.
     */
    private static Point screenSize = new Point();

    /**
     * Non-null exactly while a listener is registered, which lets updateActionModeListener avoid
     * registering twice or removing when nothing is held.
     */
    static View.OnLayoutChangeListener actionModeListener;

    public static int getStatusBarHeight() {
        Resources resources = AppContext.getAppContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");

        // getIdentifier returns 0 when the resource is absent, so the height falls back to 0.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static int dpToPx(float dp) {
        if (metrics == null) {
            initDisplay(AppContext.getMainActivity());
        }
        // Adding 0.5 before truncation rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5 =
        // 5.0, so 5 instead of 4.
        return (int) (dp * metrics.density + 0.5f);
    }

    public static void initDisplay(Activity activity) {
        display = activity.getWindowManager().getDefaultDisplay();
        metrics = new DisplayMetrics();

        // Get display DPI info
        display.getMetrics(metrics);

        // Some devices report wrong xdpi / ydpi, so use fixed values for them
        if (Build.DEVICE.equals("qsd8250_surf") ||
                Build.MODEL.equals("Dell Streak")) {
            dpiX = 190;
            dpiY = 190;
        } else if (Build.MODEL.equals("VTAB1008")) {
            dpiX = 160;
            dpiY = 160;
        } else if (Build.MODEL.equals("Dell Streak 7")) {
            dpiX = 150;
            dpiY = 150;
        } else if (Build.MODEL.equals("A1_07")) {
            dpiX = 127.5f;
            dpiY = 100f;
        } else if (Build.MODEL.startsWith("GT-N710")
                || Build.MODEL.equalsIgnoreCase("SCH-N719")
                || Build.MODEL.startsWith("SHV-E250")) {
            dpiX = 267;
            dpiY = 267;
        } else {
            // Fall back to densityDpi when xdpi / ydpi are far below it
            // or far apart from each other
            if (metrics.densityDpi - metrics.xdpi >= 79 || metrics.densityDpi - metrics.ydpi >= 79
                    || (Math.abs(metrics.ydpi - metrics.xdpi) > 40)) {
                // Example: densityDpi 320 with xdpi 240 differs by 80, which is at least 79, so
                // both axes use 320.
                dpiX = dpiY = metrics.densityDpi;
            } else {
                dpiX = metrics.xdpi;
                dpiY = metrics.ydpi;
            }
        }

        // display was assigned above, so getScreenSize can fill screenSize here; 1080x1920 at 480
        // dpi gives sqrt(2.25² + 4²), about 4.59 inches.
        Point point = getScreenSize();
        // Square root of (width^2 + height^2), in inches
        screenInches = (float) Math.sqrt((point.x / dpiX) * (point.x / dpiX)
                + (point.y / dpiY) * (point.y / dpiY));
    }

    public static void setFullscreen(boolean isFullscreen) {
        applyFullscreen(AppContext.getMainActivity(), isFullscreen);
    }

    public static boolean applyFullscreen(final Activity activity, boolean isFullscreen) {
        boolean result;

        try {
            // runOnUiThread runs the toggle at once when already on the UI thread and posts it
            // otherwise; true only means the handoff threw nothing.
            activity.runOnUiThread(new FullscreenToggle(activity, isFullscreen));
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public static Point getScreenSize() {
        // Throws NullPointerException if initDisplay has not set display yet.
        display.getSize(screenSize);
        return screenSize;
    }

    // On API 19 only: register or unregister the layout listener on the decor view's action mode view
    static void updateActionModeListener(boolean fullscreen) {
        if (Build.VERSION.SDK_INT == 19) {
            ViewGroup decorView = (ViewGroup) AppContext.getMainActivity().getWindow().getDecorView();
            Object object;
            // read mActionModeView of the decor view
            object = CommonUtils.getFieldValue(decorView, "mActionModeView");
            if (object instanceof View) {
                View actionModeView = (View) object;
                // Repeated calls with the same flag do nothing, because registration needs no held
                // listener and removal needs one.
                if (fullscreen && actionModeListener == null) {
                    actionModeListener = new ActionModeLayoutListener(decorView);
                    // listen for layout changes of the action mode view
                    actionModeView.addOnLayoutChangeListener(actionModeListener);
                } else if (!fullscreen && actionModeListener != null) {
                    actionModeView.removeOnLayoutChangeListener(actionModeListener);
                    actionModeListener = null;
                }
            }
        }
    }

    public static int getShortestSide() {
        // A zero dimension means the size was never measured; otherwise the last measured size is
        // reused without refreshing.
        if (screenSize.x == 0 || screenSize.y == 0) {
            getScreenSize();
        }

        return Math.min(screenSize.x, screenSize.y);
    }

    public static float getDensity() {
        // Throws NullPointerException until initDisplay or dpToPx has set metrics.
        return metrics.density;
    }

    public static float getScreenInches() {
        return screenInches;
    }

    public static boolean isTablet() {
        boolean isTablet = false;

        Context context = AppContext.getAppContext();
        // The mask keeps only the size bits, ordered small < normal < large < xlarge, so the check
        // below also admits xlarge; this local shadows the screenSize field.
        int screenSize = context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // A large screen counts as a tablet only with a diagonal of at least 5.7"
            // and a shortest side of at least 480 pixels
            Point point = getScreenSize();
            if (screenInches >= 5.7 && Math.min(point.x, point.y) >= 480) {
                isTablet = true;
            }
        }

        return isTablet;
    }
}

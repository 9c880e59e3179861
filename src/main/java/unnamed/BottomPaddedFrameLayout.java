/*
 * Frame layout that keeps its bottom padding at either the portrait navigation bar height or zero,
 * following the fullscreen setting and bar visibility. While attached it registers a bus handler
 * that updates the fullscreen flag and reapplies the padding on events. Detaching unregisters the
 * handler.
 */
package unnamed;

import android.content.Context;

import com.lanvavik.browser.turbo.R;
import com.opera.android.nightmode.NightModeFrameLayout;
import com.opera.android.settings.SettingsManager;

/* Apply the proper bottom padding when changing bottom navigation bar
   visiblity in order not to break the layout. */
public final class BottomPaddedFrameLayout extends NightModeFrameLayout {
    public BusEventHandler2 eventHandler;
    public boolean navigationVisible;
    private final int portraitBarHeight;
    boolean fullscreen;

    public BottomPaddedFrameLayout(Context context) {
        super(context);
        eventHandler = new BusEventHandler2(this, (byte) 0);
        portraitBarHeight = getResources().getDimensionPixelSize(R.dimen.bottom_navigation_bar_height_portrait);
    }

    final void applyBottomPadding(boolean visible) {
        // Padding is the bar height only when visible is true and navigationVisible and fullscreen
        // are not both set; for example, navigationVisible true with fullscreen true gives zero
        // whatever visible is.
        boolean zeroPadding = true;
        boolean custom = true;
        if (!(navigationVisible && fullscreen)) {
            custom = false;
        }
        if (!custom) {
            if (visible) {
                zeroPadding = false;
            }
        }
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), zeroPadding ? 0 : portraitBarHeight);
    }

    public final void refreshPadding() {
        applyBottomPadding(AppContext.getMainActivity().isNavigationVisible());
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.register(eventHandler);
        fullscreen = SettingsManager.getInstance().getBoolean("fullscreen");
        refreshPadding();
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(eventHandler);
    }
}

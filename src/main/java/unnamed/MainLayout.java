/*
 * Root frame layout that detects the soft keyboard by comparing its measured height with the
 * screen height. updateKeyboardHeight estimates the keyboard height from the screen area outside
 * the visible window frame. That estimate is raised to at least a threshold taken from resources,
 * and a layout is requested when it changes. onMeasure counts the keyboard as visible when the
 * screen exceeds the measured height by more than the estimate, and posts an event on each change.
 * The estimate and the orientation flag are static, so all instances share them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

public class MainLayout
        extends FrameLayout {
    /**
     * Lower bound for the estimate, read from resources in every constructor.
     */
    private int keyboardThreshold = 0;
    /**
     * Shared by all instances; it is 0 until first computed, and onMeasure skips detection while
     * it is 0.
     */
    private static int keyboardHeight = 0;
    /**
     * Set once an estimate is taken in portrait with the fullscreen setting off. After that, a
     * height change in onMeasure no longer triggers a new estimate.
     */
    private static boolean orientationChecked = false;
    private boolean keyboardVisible;
    /**
     * Makes the next measure re-check visibility even if the height did not change; onLayout
     * clears it.
     */
    private boolean layoutPending;

    public MainLayout(Context context) {
        super(context);
        loadThreshold(context);
    }

    public MainLayout(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        loadThreshold(context);
    }

    public MainLayout(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        loadThreshold(context);
    }

    private void loadThreshold(Context context) {
        keyboardThreshold =
                context.getResources().getDimensionPixelOffset(R.dimen.keyboard_detect_default_threshold);
    }

    final void updateKeyboardHeight() {
        // Skipped while the keyboard counts as visible, so estimates are taken only while it does
        // not.
        if (!keyboardVisible) {
            Rect itemrect = new Rect();
            getWindowVisibleDisplayFrame(itemrect);
            int bottomoverlap = getScreenHeight() - itemrect.bottom;
            // E.g. screen 1920, frame top 60, bottom 1920: overlap = 0 + 60 + 5 = 65, then raised
            // to the threshold if smaller.
            int overlap = bottomoverlap + itemrect.top + 5;
            int newheight = Math.max(overlap, keyboardThreshold);
            boolean isportrait;
            // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so any other value counts as
            // portrait.
            if (getResources().getConfiguration().orientation != 2) {
                isportrait = true;
            } else {
                isportrait = false;
            }
            boolean fullScreenSettingEnabled;
            // The flag as named is true when the fullscreen setting is off.
            if (!SettingsManager.getInstance().getBoolean("fullscreen")) {
                fullScreenSettingEnabled = true;
            } else {
                fullScreenSettingEnabled = false;
            }
            if (isportrait
                    && fullScreenSettingEnabled && !orientationChecked) {
                orientationChecked = true;
            }
            // Only a changed estimate schedules a layout, and layoutPending makes the next
            // onMeasure re-check visibility.
            if (keyboardHeight != newheight) {
                keyboardHeight = newheight;
                layoutPending = true;
                requestLayout();
            }
        }
    }

    public int getScreenHeight() {
        return DisplayUtils.getScreenSize().y;
    }

    public Object newVisibilityEvent(boolean visible) {
        return new BooleanEvent2(visible);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Deferred to the view's message queue, so the estimate runs after onAttachedToWindow has
        // returned.
        post(new KeyboardHeightUpdater(this));
    }

    public void onLayout(boolean flag, int i, int j, int k, int l) {
        super.onLayout(flag, i, j, k, l);
        layoutPending = false;
    }

    public void onMeasure(int i, int j) {
        boolean flag = false;
        int k = getHeight();
        int l = View.MeasureSpec.getSize(j);
        if (keyboardHeight != 0 && k != l && !orientationChecked) {
            // Height changed before the orientation was checked: recompute the keyboard height.
            updateKeyboardHeight();
        }
        if (keyboardHeight != 0 && (k != l || layoutPending)) {
            layoutPending = false;
            // E.g. screen 1920, measured height 1100, estimate 600: 820 > 600, so the keyboard
            // counts as visible.
            if (getScreenHeight() - l > keyboardHeight) {
                flag = true;
            }
            if (flag != keyboardVisible) {
                keyboardVisible = flag;
                // Set again after a flip so the following pass re-evaluates; onLayout clears it.
                layoutPending = true;
                EventBus.post(newVisibilityEvent(flag));
            }
        }
        super.onMeasure(i, j);
    }

}

package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.lanvavik.browser.turbo.R;

/**
 * The drawable state that night-mode views add, and the pass that tells a view tree about a
 * change of night mode.
 */
public final class NightModeStates {
    public static final int[] NIGHT_MODE_STATE = {R.attr.night_mode};

    private NightModeStates() {
    }

    /** Hands the night mode to every NightModeListener in the tree under view, view included. */
    public static void apply(View view, boolean nightMode) {
        // The view is told before its children, so a group sees the new mode first.
        if (view instanceof NightModeListener) {
            ((NightModeListener) view).setNightMode(nightMode);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, and recursion goes as deep as the tree.
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), nightMode);
            }
        }
    }
}

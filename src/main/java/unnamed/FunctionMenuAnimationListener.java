/*
 * Handles the function menu's exit animation in two steps. When the animation starts, focus goes
 * back to the anchor view if it is shown, the anchor is cleared and the menu is disabled. When it
 * ends, the menu is made GONE, any pending hideCallback runs, and hideMenu finishes the job.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.opera.android.OperaFunctionMenu;

/**
 * This basic animation listener hides the Function Menu once the exit animation has been completed.
 */
public final class FunctionMenuAnimationListener implements Animation.AnimationListener {
    final OperaFunctionMenu menu;

    public FunctionMenuAnimationListener(final OperaFunctionMenu operaFunctionMenu) {
        menu = operaFunctionMenu;
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {}

    @Override
    public final void onAnimationStart(final Animation animation) {
        if (OperaFunctionMenu.getAnchorView(menu) != null) {
            if (OperaFunctionMenu.getAnchorView(menu).isShown()) {
                OperaFunctionMenu.getAnchorView(menu).requestFocus();
            }
            // The anchor is cleared even when it is not shown, so focus is handed back at most
            // once per exit.
            OperaFunctionMenu.clearAnchorView(menu);
        }
        // Disabled at the start, so the menu takes no input while it animates out.
        menu.setEnabled(false);
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        menu.setVisibility(View.GONE);
        if (menu.hideCallback != null) {
            menu.hideCallback.run();
            // Nulling the callback after it runs makes it one-shot; a later exit will not run it
            // again.
            menu.hideCallback = null;
        }
        OperaFunctionMenu.hideMenu(menu);
    }
}

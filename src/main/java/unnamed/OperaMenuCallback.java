package unnamed;

import android.view.View;

/**
 * Showing and hiding the function menu.
 */
public interface OperaMenuCallback {
    /** Shows the menu from the button it was opened with. */
    void show(View anchorView);

    /** Hides the menu; onComplete runs once it is hidden. */
    void hide(Runnable onComplete, boolean animate);

    void resetAnchor();

    /**
     * Ends any show or hide animation that is still running.
     */
    void cancelAnimation();
}

package unnamed;

import android.view.animation.Animation;

import com.opera.android.OperaFunctionMenu;

/**
 * Plays the preview animation and hides the menu when the animation ends.
 */
public final class FunctionMenuAnimatorListener extends AnimationEndAdapter {
    final OperaFunctionMenu menu;

    /**
     * Constructor.
     *
     * @param operaFunctionMenu The OperaFunctionMenu instance.
     */
    public FunctionMenuAnimatorListener(final OperaFunctionMenu operaFunctionMenu) {
        super();
        menu = operaFunctionMenu;
    }

    /**
     * The preview animation starts before the menu is hidden.
     */
    @Override
    public final void onAnimationEnd(final Animation animation) {
        OperaFunctionMenu.playPreviewAnimation(menu);
        OperaFunctionMenu.hideMenu(menu);
    }
}

package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画结束后，在onAnimationEnd中设置View的可见性.
 */
public final class VisibilityAfterAnimation implements Animation.AnimationListener {
    final View view;
    /**
     * Passed straight to View.setVisibility, so it should be VISIBLE, INVISIBLE or GONE.
     */
    final int visiblity;

    public VisibilityAfterAnimation(final View view, final int visiblity) {
        this.view = view;
        this.visiblity = visiblity;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        this.view.setVisibility(this.visiblity);
    }
}

/*
 * Animator listener that holds one view and calls invalidate on it when the animation ends,
 * including after a cancel.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Redraws the view when its slide-in animation ends.
 */
public final class InvalidateOnAnimationEnd extends AnimatorListenerAdapter {
    final View view;

    public InvalidateOnAnimationEnd(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.invalidate();
    }
}

package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the view (GONE) when its slide-out animation ends.
 */
public final class HideOnAnimationEnd extends AnimatorListenerAdapter {
    final View view;

    public HideOnAnimationEnd(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Also runs when the animation is cancelled, since onAnimationEnd follows
        // onAnimationCancel.
        view.setVisibility(View.GONE);
    }
}

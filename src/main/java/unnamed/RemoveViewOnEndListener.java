/*
 * When an animation ends, removes the dialog's scrim view from the given container, so the scrim
 * stays attached for the whole animation.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

final class RemoveViewOnEndListener extends AnimatorListenerAdapter {
    final ViewGroup container;
    final ControlCenterDialog owner;

    RemoveViewOnEndListener(ControlCenterDialog panel, ViewGroup group) {
        owner = panel;
        container = group;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        container.removeView(owner.scrimView);
    }
}

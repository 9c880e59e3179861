package unnamed;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.opera.android.OperaMainActivity;

/**
 * Fades the main screen's current tip out with the given animation and then dismisses it.
 */
public final class TipFadeOutRunnable implements Runnable {
    final OperaMainActivity activity;
    final int animationId;

    public TipFadeOutRunnable(OperaMainActivity activity, int animationId) {
        this.activity = activity;
        this.animationId = animationId;
    }

    @Override
    public final void run() {
        // The tip may already be dismissed when this runs; then there is nothing to fade.
        if (activity.currentTip == null) {
            return;
        }
        // Kept so the end callback can tell whether a newer tip replaced this one.
        final TipView tip = activity.currentTip;
        final Animation animation = AnimationUtils.loadAnimation(activity, animationId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // Only the tip this fade-out was for is dismissed, not a newer one.
                if (activity.currentTip == tip) {
                    activity.dismissTip();
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        // The tip is dismissed only when the animation ends, not when it starts.
        tip.getView().startAnimation(animation);
    }
}

/*
 * Chains the placeholder animations: when the heart-beat animation ends, whether it ran out or was
 * cancelled, the hide animation starts on the same image.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;

import com.lanvavik.browser.turbo.R;

final class PlaceholderShowListener extends AnimatorListenerAdapter {
    final StartPageController owner;

    PlaceholderShowListener(StartPageController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        owner.heartBeatAnimator = null;
        StartPageController controller = owner;
        // A hide animator still held is restarted rather than replaced; the hide listener nulls
        // the field when it finishes, so usually a fresh one is inflated here.
        if (controller.hideAnimator == null) {
            controller.hideAnimator = AnimatorInflater.loadAnimator(AppContext.getAppContext(),
                    R.animator.start_page_waiting_place_holder_hide);
            controller.hideAnimator.setTarget(controller.placeholderImage);
            controller.hideAnimator.addListener(new PlaceholderHideListener(controller));
        }
        controller.hideAnimator.start();
    }
}

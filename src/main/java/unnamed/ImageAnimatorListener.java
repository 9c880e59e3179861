package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.opera.android.actionbar.OmniBar;

/**
 * Ends an omnibar button's fade: a faded-out button takes its final visibility (and the new
 * image), a faded-in one is already shown.
 */
public final class ImageAnimatorListener extends AnimatorListenerAdapter {
    final OmniBar omniBar;
    final ImageView view;
    final int finalVisibility;
    final boolean fadingIn;
    final Drawable image;

    public ImageAnimatorListener(OmniBar omniBar, ImageView view, int finalVisibility,
            boolean fadingIn, Drawable image) {
        this.omniBar = omniBar;
        this.view = view;
        this.finalVisibility = finalVisibility;
        this.fadingIn = fadingIn;
        this.image = image;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // A faded-in view is left as it is. The image is swapped only once the old one has faded
        // out, and a null image keeps the current one.
        if (!fadingIn) {
            ViewUtils.setVisibilityWithAlpha(view, finalVisibility);
            if (image != null) {
                view.setImageDrawable(image);
            }
        }
    }
}

/*
 * Each frame applies one animated fraction to the four view lists in turn. Fading-in and
 * fading-out views cross at half opacity when the fraction is 0.5.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import com.opera.android.actionbar.ActionBar;

import java.util.List;

/**
 * Drives an action bar state change from 0 to 1: views fade in or out, and the sliding ones move
 * in from above or out upwards while they fade.
 */
public final class StateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ActionBar actionBar;
    final List<View> alphaIn;
    final List<View> alphaOut;
    final List<View> slideIn;
    final List<View> slideOut;

    public StateUpdateListener(ActionBar actionBar, List<View> alphaIn, List<View> alphaOut,
            List<View> slideIn, List<View> slideOut) {
        this.actionBar = actionBar;
        this.alphaIn = alphaIn;
        this.alphaOut = alphaOut;
        this.slideIn = slideIn;
        this.slideOut = slideOut;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        final float fraction = animation.getAnimatedFraction();
        for (View view : alphaIn) {
            view.setAlpha(fraction);
        }
        for (View view : alphaOut) {
            view.setAlpha(1.0f - fraction);
        }
        for (View view : slideIn) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(fraction);
            // Translation runs from minus the full height at fraction 0 to 0 at 1. For example, a
            // 48 px view at fraction 0.25 sits at -36 px.
            view.setTranslationY((fraction - 1.0f) * view.getHeight());
        }
        for (View view : slideOut) {
            view.setAlpha(1.0f - fraction);
            view.setTranslationY(-fraction * view.getHeight());
            // At the end the view leaves layout and its translation is reset, so a later slide-in
            // starts from a zero offset, not from -height.
            if (fraction >= 1.0f) {
                view.setVisibility(View.GONE);
                view.setTranslationY(0);
            }
        }
    }
}

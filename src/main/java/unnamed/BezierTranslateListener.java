package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Moves a view along a quadratic curve from (startX, startY) to (endX, endY) as the animation runs
 * from 0 to 1. The curve bends through (endX, startY) when overshootFirst is set (sideways first,
 * then vertically), else through (startX, endY).
 */
public final class BezierTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    final View view;
    final float startX;
    final float endX;
    final float startY;
    final float endY;
    final boolean overshootFirst;

    public BezierTranslateListener(View view, float startX, float endX, float startY, float endY,
            boolean overshootFirst) {
        this.view = view;
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
        this.overshootFirst = overshootFirst;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must give a Float from 0 to 1. Any other value type throws
        // ClassCastException.
        final float t = (Float) animation.getAnimatedValue();
        final float controlX = overshootFirst ? endX : startX;
        final float controlY = overshootFirst ? startY : endY;
        final float u = 1.0f - t;
        // Quadratic Bezier: u²·start + 2ut·control + t²·end. With startX 0, endX 100 and
        // overshootFirst, t 0.5 gives x 75, three quarters of the way.
        view.setTranslationX(u * u * startX + 2 * u * t * controlX + t * t * endX);
        view.setTranslationY(u * u * startY + 2 * u * t * controlY + t * t * endY);
    }
}

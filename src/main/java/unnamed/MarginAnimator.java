/*
 * Animates one margin of a view. The constructor picks the edge adapter for the chosen edge and
 * registers one listener as both the frame listener and the lifecycle listener of a single
 * ValueAnimator. Nothing here sets the animator's values or starts it; heightAnimator is public
 * for that. The listener resets the public flags on end or cancel.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class MarginAnimator {
    final EdgeAdapter edgeAdapter;
    public final ValueAnimator heightAnimator;
    public int width;
    public boolean isOpen;
    public boolean isAnimating;
    public boolean isReversing;

    public MarginAnimator(View view, Edge edge) {
        view.getLayoutParams();
        switch (edge) {
            case TOP:
                this.edgeAdapter = new TopEdge(this, view);
                break;
            case RIGHT:
                this.edgeAdapter = new RightEdge(this, view);
                break;
            case BOTTOM:
                this.edgeAdapter = new BottomEdge(this, view);
                break;
            case LEFT:
                this.edgeAdapter = new LeftEdge(this, view);
                break;
            default:
                this.edgeAdapter = null;
                break;
        }
        this.heightAnimator = new ValueAnimator();
        this.heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // One instance serves both roles, so frame updates and end handling share the same
        // reference to this animator.
        MarginAnimationListener marginAnimationListener = new MarginAnimationListener(this, (byte) 0);
        this.heightAnimator.addUpdateListener(marginAnimationListener);
        this.heightAnimator.addListener(marginAnimationListener);
    }
}

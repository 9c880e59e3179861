/*
 * Edge adapter that writes an animated value into the view's top margin and skips the write when
 * it is unchanged.
 */
package unnamed;

import android.view.View;

final class TopEdge extends EdgeAdapter {
    final MarginAnimator animator;

    public TopEdge(MarginAnimator marginAnimator, View view) {
        super(marginAnimator, view);
        this.animator = marginAnimator;
    }

    @Override
    protected final void setMargin(int margin) {
        if (this.layoutParams.topMargin != margin) {
            this.layoutParams.topMargin = margin;
        }
    }
}

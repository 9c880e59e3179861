/*
 * Edge adapter that writes an animated value into the view's left margin and skips the write when
 * the margin already has that value.
 */
package unnamed;

import android.view.View;

final class LeftEdge extends EdgeAdapter {
    final MarginAnimator animator;

    public LeftEdge(MarginAnimator marginAnimator, View view) {
        super(marginAnimator, view);
        this.animator = marginAnimator;
    }

    @Override
    protected final void setMargin(int margin) {
        if (this.layoutParams.leftMargin != margin) {
            this.layoutParams.leftMargin = margin;
        }
    }
}

/*
 * Edge adapter that writes an animated value into the view's right margin and skips the write when
 * the margin already has that value.
 */
package unnamed;

import android.view.View;

final class RightEdge extends EdgeAdapter {
    final MarginAnimator animator;

    public RightEdge(MarginAnimator marginAnimator, View view) {
        super(marginAnimator, view);
        this.animator = marginAnimator;
    }

    @Override
    protected final void setMargin(int margin) {
        if (this.layoutParams.rightMargin != margin) {
            this.layoutParams.rightMargin = margin;
        }
    }
}

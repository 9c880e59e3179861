/*
 * Edge adapter that writes an animated value into the view's bottom margin and skips the write
 * when the margin already has that value.
 */
package unnamed;

import android.view.View;

final class BottomEdge extends EdgeAdapter {
    final MarginAnimator animator;

    public BottomEdge(MarginAnimator marginAnimator, View view) {
        super(marginAnimator, view);
        this.animator = marginAnimator;
    }

    @Override
    protected final void setMargin(int margin) {
        if (this.layoutParams.bottomMargin != margin) {
            this.layoutParams.bottomMargin = margin;
        }
    }
}

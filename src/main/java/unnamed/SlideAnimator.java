/*
 * Animates a view inside a FrameLayout by changing its layout width and left margin as the
 * animated value goes from 0 to 1. SlideAnimatorUpdateListener computes each frame from the deltas
 * and the two base values set here. The width and margin captured at construction are put back
 * when the animation ends or is cancelled.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

public final class SlideAnimator extends ValueAnimator {
    boolean applied;
    final int widthDelta;
    final int marginDelta;
    final boolean expanding;
    /**
     * The listener uses startLeft as the left-margin base and endLeft as the width base. When
     * collapsing, the view therefore starts at margin -widthDelta and width i + widthDelta +
     * marginDelta.
     */
    final int startLeft;
    final int endLeft;
    private final View target;
    private final FrameLayout.LayoutParams layoutParams;
    private final int originalWidth;
    private final int originalLeftMargin;

    public SlideAnimator(View view, int i, int i2, int i3, boolean z) {
        target = view;
        layoutParams = (FrameLayout.LayoutParams) target.getLayoutParams();
        originalWidth = layoutParams.width;
        originalLeftMargin = layoutParams.leftMargin;
        expanding = z;
        widthDelta = i2;
        marginDelta = i3;
        if (expanding) {
            startLeft = 0;
            endLeft = i;
        } else {
            startLeft = 0 - widthDelta;
            endLeft = widthDelta + i + marginDelta;
        }
        setFloatValues(0.0f, 1.0f);
        addUpdateListener(new SlideAnimatorUpdateListener(this));
    }

    final void restoreOriginalLayout() {
        // applied is set only by the first frame, so the restore runs at most once per run and
        // never before a layout was applied.
        if (applied) {
            applied = false;
            applyLayout(originalWidth, originalLeftMargin);
        }
    }

    final void applyLayout(int i, int i2) {
        // Skips setLayoutParams when nothing changed, which avoids a needless layout request; the
        // params object is mutated in place.
        if (layoutParams.width != i || layoutParams.leftMargin != i2) {
            layoutParams.width = i;
            layoutParams.leftMargin = i2;
            target.setLayoutParams(layoutParams);
        }
    }

    @Override
    public final void cancel() {
        super.cancel();
        restoreOriginalLayout();
    }
}

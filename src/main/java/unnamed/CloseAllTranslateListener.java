/*
 * Gather stage of close-all: at fraction f, each listed child is translated horizontally toward a
 * stacked layout. In that layout the child at centerIndex sits at anchorLeft and each other child
 * is offset by spacing pixels per index away from it.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.Iterator;
import java.util.List;

final class CloseAllTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    final int           anchorLeft;
    final int           centerIndex;
    final TabMenuHolder holder;
    final int           spacing;
    final List          tabs;

    CloseAllTranslateListener(final TabMenuHolder holder, final List tabs, final int anchorLeft,
            final int spacing, final int centerIndex) {
        this.holder = holder;
        this.tabs = tabs;
        this.anchorLeft = anchorLeft;
        this.spacing = spacing;
        this.centerIndex = centerIndex;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final float fraction = Float.parseFloat(String.valueOf(valueAnimator.getAnimatedValue()));
        final Iterator<Integer> iterator = this.tabs.iterator();
        while (iterator.hasNext()) {
            final int index = iterator.next();
            final View childAt = this.holder.view.getChildAt(index);
            if (childAt != null) {
                // Target shift is anchorLeft - left + (index - centerIndex) * spacing, scaled by
                // f; example anchorLeft 390, left 700, index 3, centerIndex 1, spacing 20 gives
                // -270, so f = 0.5 translates by -135.
                childAt.setTranslationX((int) (fraction * (this.anchorLeft - childAt
                        .getLeft() + (index - this.centerIndex) * this.spacing)));
            }
        }
    }
}

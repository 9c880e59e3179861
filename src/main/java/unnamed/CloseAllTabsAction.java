/*
 * Runs close-all once a scroll ends. It finds the visible children and the one spanning the list's
 * centre, then plays two 100 ms stages in order. First a gather stage slides the visible children
 * toward the centre child. Then a move stage lifts the list image away and fades it. The container
 * is disabled before the set starts, and CloseAllEndListener re-enables it when the move stage
 * ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.TabHVListView;

import java.util.ArrayList;
import java.util.List;

public final class CloseAllTabsAction implements OnScrollEndListener {
    final TabMenuHolder holder;

    public CloseAllTabsAction(final TabMenuHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onScrollEnd() {
        final TabHVListView tabHVListView = this.holder.view;
        int center;
        // Orientation 0 takes the horizontal centre in scrolled content coordinates; any other
        // value takes the vertical centre.
        if (TabHVListView.getOrientation(tabHVListView) == 0) {
            center = tabHVListView.getWidth() / 2 + tabHVListView.getScrollX();
        } else {
            center = tabHVListView.getHeight() / 2 + tabHVListView.getScrollY();
        }
        final List<Integer> list = new ArrayList<Integer>();
        int centerIndex = 0;
        for (int i = 0; i < this.holder.view.getChildCount(); ++i) {
            final View child = this.holder.view.getChildAt(i);
            if (ViewUtils.isVisibleOnScreen(child)) {
                list.add(Integer.valueOf(i));
                // The test uses left and right edges in both orientations. When several visible
                // children span centre, the last one wins; when none does, centerIndex stays 0.
                if (child.getLeft() <= center && child.getRight() >= center) {
                    centerIndex = i;
                }
            }
        }
        final View centerChild = this.holder.view.getChildAt(centerIndex);
        final int halfWidth = centerChild.getWidth() / 2;
        // Left edge the centre child would have if centred on center; example: center 540 and a
        // 300-wide child give 390.
        final int anchorLeft = center - halfWidth;
        final int dimensionPixelSize = this.holder.view.getResources().getDimensionPixelSize(R.dimen.tab_menu_item_close_all_padding);
        final AnimatorSet set = new AnimatorSet();
        final ValueAnimator gatherAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        gatherAnimator.setDuration(100L);
        gatherAnimator.setInterpolator(TabHVListView.getAccelerateInterpolator());
        gatherAnimator.addUpdateListener((ValueAnimator.AnimatorUpdateListener)new CloseAllTranslateListener(this.holder, list, anchorLeft, dimensionPixelSize, centerIndex));
        // Read before the set starts, so the move stage begins from the list's current position.
        final Point locationInParent = this.holder.view.getLocationInParent((View)this.holder.view);
        final ValueAnimator moveAnimator = ValueAnimator.ofFloat(new float[] { 0.0f, 1.0f });
        moveAnimator.setDuration(100L);
        moveAnimator.setInterpolator(TabHVListView.getAccelerateInterpolator());
        moveAnimator.addUpdateListener((ValueAnimator.AnimatorUpdateListener)new CloseAllMoveListener(this.holder, centerChild, locationInParent));
        moveAnimator.addListener((Animator.AnimatorListener)new CloseAllEndListener(this.holder, list));
        set.playSequentially(new Animator[] { gatherAnimator, moveAnimator });
        // Disabled before start so input can't reach the container while the stages run.
        TabHVListView.setContainerEnabledFor(this.holder.view, false);
        set.start();
    }
}

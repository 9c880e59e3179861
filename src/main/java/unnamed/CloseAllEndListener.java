/*
 * Runs when the close-all move stage starts and ends; CloseAllTabsAction attaches it to that move
 * animator. On start it captures the whole list as a drag image, begins dragging it, and sets each
 * listed child's horizontal translation back to 0. On end it tells the tab listener the menu was
 * dismissed, clears the drag image and re-enables the container that CloseAllTabsAction disabled.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.opera.android.TabHVListView;

import java.util.Iterator;
import java.util.List;

final class CloseAllEndListener extends AnimatorListenerAdapter {
    final TabMenuHolder holder;
    /**
     * Boxed child indexes of the children visible when close-all began, read back as Integer.
     */
    final List          tabs;

    CloseAllEndListener(final TabMenuHolder holder, final List tabs) {
        super();
        this.holder = holder;
        this.tabs = tabs;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        TabHVListView.getTabContainer(this.holder.view).tabListener.onMenuDismissed();
        this.holder.view.clearDragImage();
        TabHVListView.setContainerEnabledFor(this.holder.view, true);
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
        this.holder.view.captureDragImage((View) this.holder.view);
        this.holder.view.beginDrag((View) this.holder.view);
        // Translations are reset only after the capture above, so the image is taken while
        // children still carry the gather offsets; indexes with no child are skipped.
        final Iterator<Integer> iterator = this.tabs.iterator();
        while (iterator.hasNext()) {
            final View childAt = this.holder.view.getChildAt(iterator.next());
            if (childAt != null) {
                childAt.setTranslationX(0.0f);
            }
        }
    }
}

/*
 * Ends the long-press lift that animateScaleUp starts: when the scale animation ends it shows the
 * delete button of removable items, passes the view and item to the callback, lets the grid's
 * parent intercept touches again, and detaches itself from the animator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.lanvavik.browser.turbo.R;

final class ItemAnimationEndListener extends AnimatorListenerAdapter {
    final FavoriteGridView owner;
    final View itemView;
    final FavoriteItem3 item;
    final XmlElementProcessor callback;
    final ViewPropertyAnimator animator;

    ItemAnimationEndListener(FavoriteGridView grid, View animatingView,
            FavoriteItem3 item, XmlElementProcessor callback,
            ViewPropertyAnimator anim) {
        this.owner = grid;
        this.itemView = animatingView;
        this.item = item;
        this.callback = callback;
        this.animator = anim;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        View deleteButton = itemView.findViewById(R.id.delete_button);
        if (deleteButton != null && item.isRemovable()) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setAlpha(1.0f);
        }
        callback.onBindWithData(itemView, item);
        owner.getParent().requestDisallowInterceptTouchEvent(false);
        // Detaching keeps later animations on the same view from running this again.
        animator.setListener(null);
    }
}

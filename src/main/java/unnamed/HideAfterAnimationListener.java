package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideAfterAnimationListener extends AnimatorListenerAdapter {
	final FavoriteGridController controller;
	final View hiddenView;
	final View itemView;

	HideAfterAnimationListener(FavoriteGridController controller, View hiddenView, View itemView) {
		super();
		this.controller = controller;
		this.hiddenView = hiddenView;
		this.itemView = itemView;
	}

	/**
	 * Shows hiddenView (0, VISIBLE) only if edit mode is still on and the item is removable.
	 * Otherwise, or when the item's view was recycled meanwhile, it becomes 4, INVISIBLE, which
	 * keeps its layout space.
	 */
	@Override
	public final void onAnimationEnd(Animator animator) {
		View hiddenView = this.hiddenView;
		int visibility;
		if (controller.editMode) {
			FavoriteItem3 item = FavoriteGridController.getItem(itemView);
			if (item != null && item.isRemovable()) {
				visibility = 0;
				ViewUtils.setVisibilityWithAlpha(hiddenView, visibility);
				return;
			}
		}

		visibility = 4;
		ViewUtils.setVisibilityWithAlpha(hiddenView, visibility);
	}
}

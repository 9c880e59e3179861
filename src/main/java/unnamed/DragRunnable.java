/*
 * Polls while an item is pressed in edit mode and reports a DRAG action once the press is
 * confirmed.
 */
package unnamed;

import android.view.View;

final class DragRunnable implements Runnable {
	final FavoriteGridController owner;
	View pressedView;

	private DragRunnable(FavoriteGridController owner) {
		super();
		this.owner = owner;
	}

	DragRunnable(FavoriteGridController owner, byte unused) {
		this(owner);
	}

	@Override
	public final void run() {
		// Does nothing once edit mode is off or no view has been recorded, which ends the polling.
		if (pressedView != null && owner.editMode) {
			if (pressedView.isPressed() && pressedView.getParent() != null) {
				// Setting longPressed makes the later ACTION_UP skip the click path and stops the
				// re-post below.
				owner.longPressed = true;
				final ItemActionListener listener = owner.itemListener;
				if (listener != null) {
					listener.onItemAction(ItemAction.DRAG, pressedView, FavoriteGridController.getItem(pressedView));
				}
			}

			// Until a drag starts, the runnable re-posts itself every 50 ms. The controller's
			// ACTION_UP and ACTION_CANCEL remove it.
			if (!owner.longPressed) {
				pressedView.postDelayed(owner.dragRunnable, 50L);
			}

		}
	}
}

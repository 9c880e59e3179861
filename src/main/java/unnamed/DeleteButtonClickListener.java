/*
 * Handles taps on a grid item's delete button by asking for the item to be removed. A single
 * favorite is removed at once by posting it on the EventBus in a ValueHolder. Any other item type
 * first shows a confirmation dialog, and DeleteConfirmListener posts the same event only if the
 * user confirms.
 */
package unnamed;

import android.view.View;

import com.lanvavik.browser.turbo.R;

final class DeleteButtonClickListener implements View.OnClickListener {
	final FavoriteGridController controller;
	final View view;

	DeleteButtonClickListener(FavoriteGridController controller, View view) {
		super();
		this.controller = controller;
		this.view = view;
	}

	@Override
	public final void onClick(View view) {
		// Uses the item view captured when the listener was built, not the button view passed to
		// onClick, because the binding tag is stored on the item view.
		final FavoriteItem3 item = FavoriteGridController.getItem(this.view);
		if (item.getViewType() == ViewType.SINGLE_FAVORITE_VIEW_TYPE) {
			EventBus.post(new ValueHolder(item));
		} else {
			// One listener serves both dialog buttons and tells them apart by the button code it
			// receives.
			DeleteConfirmListener listener = new DeleteConfirmListener(this, item);
			BrowserAlertDialog dialog = new BrowserAlertDialog(view.getContext());
			dialog.setTitle(R.string.favorite_manage_dialog_delete_title);
			dialog.setMessageResId(R.string.favorite_manage_dialog_delete_confirm);
			dialog.setPositiveButton(R.string.ok_button, listener);
			dialog.setNegativeButton(R.string.cancel_button, listener);
			dialog.show();
		}

	}
}

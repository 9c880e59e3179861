/*
 * Confirmation-dialog button handler that posts the delete event only for the positive button.
 */
package unnamed;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteButtonClickListener parent;
	final FavoriteItem3 item;

	DeleteConfirmListener(DeleteButtonClickListener parent, FavoriteItem3 item) {
		super();
		this.parent = parent;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// -1 is DialogInterface.BUTTON_POSITIVE, so Cancel only closes the dialog.
		if (which == -1) {
			EventBus.post(new ValueHolder(item));
		}

		dialog.dismiss();
	}
}

/*
 * Cleans up after the title edit dialog closes, undoing the setup that onTouch performed when it
 * opened the dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

final class EditDialogDismissListener implements DialogInterface.OnDismissListener {
	final FavoriteGridController controller;
	final Context context;
	final SoftInputMode softInputMode;
	final EditText titleInput;
	final TextWatcher watcher;
	final TextView urlView;

	EditDialogDismissListener(
			FavoriteGridController controller,
			Context context,
			SoftInputMode softInputMode,
			EditText titleInput,
			TextWatcher watcher,
			TextView urlView) {
		super();
		this.controller = controller;
		this.context = context;
		this.softInputMode = softInputMode;
		this.titleInput = titleInput;
		this.watcher = watcher;
		this.urlView = urlView;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Restores the soft input mode that was saved before the dialog switched it to
		// ADJUST_NOTHING; the context must be an Activity.
		SoftInputManager.setSoftInputModeDelayed(((Activity) context).getWindow(), softInputMode);
		// Unregistering stops later settings changes from trying to dismiss a dialog that is
		// already gone, and clearing the field lets the next dialog register a fresh subscriber.
		if (controller.dismissSubscriber != null) {
			EventBus.unregister(controller.dismissSubscriber);
			controller.dismissSubscriber = null;
		}

		// With editDialog null, TitleTextWatcher and dismissEditDialog become no-ops.
		controller.editDialog = null;
		// The one watcher was attached to both the title and URL fields, so it is removed from
		// each.
		titleInput.removeTextChangedListener(watcher);
		urlView.removeTextChangedListener(watcher);
	}
}

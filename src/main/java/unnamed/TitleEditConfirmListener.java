/*
 * OK and Cancel handler for the title edit dialog that saves the new title only when OK is
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

final class TitleEditConfirmListener implements DialogInterface.OnClickListener {
	final FavoriteGridController controller;
	final FavoriteItem3 item;
	final EditText titleEditor;

	TitleEditConfirmListener(FavoriteGridController controller, FavoriteItem3 item, EditText titleEditor) {
		super();
		this.controller = controller;
		this.item = item;
		this.titleEditor = titleEditor;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// -1 is DialogInterface.BUTTON_POSITIVE; the title is saved exactly as typed, without
		// trimming.
		if (which == -1) {
			item.setTitle(titleEditor.getText().toString());
			StatsReporter.report(StatsCategory.UI, PageType.FAV_TITLE_EDITED);
		}

		// Dismissing for either button triggers the controller's EditDialogDismissListener
		// cleanup.
		dialog.dismiss();
	}
}

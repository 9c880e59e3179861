/*
 * Handles the rename dialog's buttons: on OK it applies the edited title to the page and saves it
 * through the worker, keeping the dialog open when the title is rejected; Cancel, or an unchanged
 * title, just dismisses.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

final class EditDialogListener implements DialogInterface.OnClickListener {

    /**
     * The fragment sets page and nameInput before each show, and onClick reads both.
     */
    SavedPageEntry page;
    EditText nameInput;
    final SavedPageFragment owner;

    private EditDialogListener(SavedPageFragment fragment) {
        owner = fragment;
    }

    /**
     * The byte argument is ignored.
     */
    EditDialogListener(SavedPageFragment fragment, byte byte0) {
        this(fragment);
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        boolean flag = true;
        if (i == DialogInterface.BUTTON_POSITIVE) {
            String text = nameInput.getText().toString();
            boolean isEqual = page.getTitle().equals(text);
            if (!isEqual) {
                // setTitle returns 0 on success, otherwise the resource id of an error message
                int status = page.setTitle(text);
                if (status == 0) {
                    SavedPageController.getInstance().postToWorker(4, true, page);
                } else {
                    ThemedToast.makeText(owner.getActivity(), status, 0).show();
                    // Leaving flag false keeps the dialog open so the user can correct the name.
                    flag = false;
                }
            }
        }
        if (flag) {
            dialogInterface.dismiss();
        }
    }
}

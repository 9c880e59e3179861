/*
 * Dialog button listener that renames a search engine from the stored name to the text in the
 * input field, then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 *
 *            Listens on input dialog button presses and dismisses the dialog afterwards
 *
 */

public final class ConfirmRenameListener
    implements android.content.DialogInterface.OnClickListener
{
    final InputDialog dialog;
    final EditText input;
    final String name;

    public ConfirmRenameListener(InputDialog inputdialog, String s, EditText edittext)
    {
        dialog = inputdialog;
        name = s;
        input = edittext;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        // -1 is DialogInterface.BUTTON_POSITIVE. Any other button skips the rename but still
        // reaches the dismiss below.
        if (i == -1)
        {
            SearchEngineManager.getInstance();
            String s = name;
            SearchEngineManager.renameSearchEngine(s, input.getText().toString());
        }
        dialog.dismiss();
    }
}

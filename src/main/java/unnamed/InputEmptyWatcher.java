/*
 * Text watcher that keeps the dialog's positive button enabled only while the input holds at least
 * one character.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 *
 *            Disables dialog's positive button when the input text is empty
 *
 */
public final class InputEmptyWatcher
    implements TextWatcher
{

    final InputDialog dialog;

    public InputEmptyWatcher(InputDialog inputdialog)
    {
        dialog = inputdialog;
    }

    /**
     * Only onTextChanged acts. This callback and the next are required by the interface.
     */
    @Override
    public final void afterTextChanged(Editable editable)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        boolean flag;
        // Checks the whole new text, so clearing the field, whether by deleting or pasting,
        // disables the button again.
        if (!TextUtils.isEmpty(charsequence.toString()))
            flag = true;
        else
            flag = false;
        dialog.setPositiveButtonEnabled(flag);
    }
}

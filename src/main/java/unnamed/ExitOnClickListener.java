/*
 * Dialog click listener that ends the whole process with exit status 0, whichever button was
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.opera.android.OperaStartActivity;

/**
 *
 *          Exits the process when the dialog is clicked
 */

public final class ExitOnClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final OperaStartActivity activity;

    public ExitOnClickListener(OperaStartActivity operastartactivity)
    {
        activity = operastartactivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        // Terminates the virtual machine at once, so no further activity lifecycle callbacks run.
        System.exit(0);
    }
}

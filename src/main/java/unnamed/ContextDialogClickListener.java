/*
 * Dialog button handler that passes the clicked dialog, together with the context captured at
 * construction, to the fragment's clear-data confirmation step.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class ContextDialogClickListener implements DialogInterface.OnClickListener {
    
    final SettingsFragment __sFragment;
    final Context          __sContext;
    
    ContextDialogClickListener(final SettingsFragment fragment,
                               final Context context) {
        this.__sFragment = fragment;
        this.__sContext = context;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The pressed button is ignored, so every button confirms.
        this.__sFragment.onClearDataConfirmed(dialog, this.__sContext);
    }
}

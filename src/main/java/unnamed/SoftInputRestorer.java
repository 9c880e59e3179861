/*
 * Restores the activity window's soft input mode that was in effect before the rename dialog
 * opened, once the dialog is dismissed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class SoftInputRestorer implements DialogInterface.OnDismissListener {
    SoftInputMode softInputMode;
    final SavedPageFragment owner;
    /**
     * Must be an Activity, since onDismiss casts it to reach the window.
     */
    private final Context context;

    public SoftInputRestorer(SavedPageFragment fragment, Context context1) {
        owner = fragment;
        context = context1;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        SoftInputManager.setSoftInputMode(((Activity) context).getWindow(), softInputMode);
    }
}

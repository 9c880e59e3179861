/*
 * Once the dialog is dismissed, the soft-input mode saved before it opened is restored on the
 * activity window with a delay. The context must be an Activity, or the cast fails.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class DismissRestoreListener implements DialogInterface.OnDismissListener {
    final BookmarkManager manager;
    final Context context;
    final SoftInputMode windowMode;

    DismissRestoreListener(BookmarkManager manager, Context context, SoftInputMode windowMode) {
        this.manager = manager;
        this.context = context;
        this.windowMode = windowMode;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        SoftInputManager.setSoftInputModeDelayed(((Activity) context).getWindow(), windowMode);
    }
}

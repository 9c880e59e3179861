/*
 * Restores the soft input mode saved before the bookmark editor opened, once the editor is
 * dismissed. The context must be an Activity, since it is cast to get the window, and the restore
 * goes through the delayed setter.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class EditorDismissListener implements DialogInterface.OnDismissListener {
    final BookmarkManager manager;
    final Context context;
    final SoftInputMode windowMode;

    EditorDismissListener(BookmarkManager manager, Context context, SoftInputMode windowMode) {
        this.manager = manager;
        this.context = context;
        this.windowMode = windowMode;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        final Activity activity = (Activity) context;
        SoftInputManager.setSoftInputModeDelayed(activity.getWindow(), windowMode);
    }
}

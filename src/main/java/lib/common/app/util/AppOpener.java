package lib.common.app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens an installed app by its package name.
 */
public final class AppOpener {

    /**
     * Starts the package's launcher activity in a new task, clearing that task first when
     * clearTask is set, with the extras given. Returns false when the package has no launcher
     * activity (not installed) or it cannot be started.
     */
    public static boolean openApp(Context context, String packageName, boolean clearTask, Bundle extras) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // NEW_TASK lets a non-activity context start it; CLEAR_TASK only works together with it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | (clearTask ? Intent.FLAG_ACTIVITY_CLEAR_TASK : 0));
        if (extras != null) {
            // Extras with the same keys replace those of the launch intent.
            intent.putExtras(extras);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}

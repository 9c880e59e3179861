package app.util;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationHelper {
    public static void cancel(Context context, int id) {
        try {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
        } catch (Exception ignore) {
        }
    }
}

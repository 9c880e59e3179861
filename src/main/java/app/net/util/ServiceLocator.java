package app.net.util;

import android.content.Context;

public class ServiceLocator {
    public static Object getSystemService(Context context, String name) {
        return context.getApplicationContext().getSystemService(name);
    }
}

package app.util;

import android.content.Context;

import app.cache.GuruLib;

/**
 * SDK toasts go through the presenter class that the app configured (GuruLibConfig.configClass).
 */
public class Toasts {
    public static void show(Context context, String message) {
        GuruLib.getInstance().config.createConfigInstance().showToast(context, message);
    }
}

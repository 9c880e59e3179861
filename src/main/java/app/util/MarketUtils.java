package app.util;

import android.content.Context;

public class MarketUtils {
    public static final String PLAY_STORE = "com.android.vending";

    public static boolean isPlayStoreAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PLAY_STORE, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

package app.lib.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetworkTypes {
    /**
     * The active network's type name, with the mobile subtype ("MOBILE/LTE"); "none" without one.
     */
    public static String getTypeName(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info == null) {
                return "none";
            }
            String name = info.getTypeName();
            if (!TextUtils.isEmpty(info.getSubtypeName())) {
                name += "/" + info.getSubtypeName();
            }
            return name;
        } catch (Exception e) {
            return "none";
        }
    }
}

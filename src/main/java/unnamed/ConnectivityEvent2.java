/*
 * Snapshot of the device's active network, built by fromContext from DeviceInfoUtils' active
 * NetworkInfo. With no active network every field is false. Otherwise availability and connection
 * come from the NetworkInfo, and a mobile network's subtype decides fastMobile.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class ConnectivityEvent2 {
    /**
     * Whether there is an active network.
     */
    public final boolean hasNetwork;
    /**
     * Whether the active network is available.
     */
    public final boolean available;
    /**
     * This network is connected.
     */
    public final boolean connected;
    /**
     * The active network based on mobile.
     */
    public final boolean mobile;
    /**
     * Whether the active network is a mobile network of subtype GPRS, EDGE, CDMA, 1xRTT or iDEN.
     */
    public final boolean fastMobile;

    private ConnectivityEvent2(boolean hasNetwork, boolean available, boolean connected,
                               boolean mobile, boolean fastMobile) {
        this.hasNetwork = hasNetwork;
        this.available = available;
        this.connected = connected;
        this.mobile = mobile;
        this.fastMobile = fastMobile;
    }

    public static ConnectivityEvent2 fromContext(Context context) {

        boolean mobile = false;
        boolean fastMobile = false;
        boolean available = false;
        boolean connected = false;

        NetworkInfo info = DeviceInfoUtils.getActiveNetworkInfo2(context);
        if (info != null) {
            available = info.isAvailable();
            connected = info.isConnected();
            mobile = info.getType() == ConnectivityManager.TYPE_MOBILE;
            if (mobile) {
                // Any other subtype, for example LTE or UMTS, falls through with fastMobile still
                // false, and non-mobile types never reach this switch.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        fastMobile = true;
                        break;
                }
            }
        }
        // hasNetwork only records whether a NetworkInfo was returned, so a present but
        // disconnected network gives hasNetwork true and connected false.
        return new ConnectivityEvent2(info != null, available, connected, mobile, fastMobile);
    }

}

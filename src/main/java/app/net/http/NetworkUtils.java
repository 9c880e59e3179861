package app.net.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.net.util.ServiceLocator;

/**
 * Connectivity helpers.
 */
public class NetworkUtils {

	/**
	 * Checks if is network available.
	 *
	 * @param context the context
	 * @return true, if is network available
	 */
	public static boolean isNetworkAvailable(Context context) {
	    boolean connected = false;
	    try {
			// Any failure, including a missing service, counts as no network. Only the presence of
			// active network info is checked, not whether it is connected.
			connected = ((ConnectivityManager) context.getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo() != null;
	    } catch(Throwable ex) {
	    	// not connected when above fails
	    }
	    
	    return connected;
	}

    /**
     * Checks if is wifi connected.
     *
     * @param context the context
     * @return true, if is wifi connected
     */
    public static boolean isWifiConnected(Context context) {
    	
		ConnectivityManager manager = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo networkInfo = null;
		try {
			// A failure here is treated as having no wifi information, so the result is false.
			networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		} catch(Exception ex) {
			// no wifi information
		}
		
		if(networkInfo != null) {
			return networkInfo.isConnected();
		}
		
		return false;
    }

    /**
     * Gets the network type: 9 for wifi, 1 for 2G, 2 for 3G, 3 for LTE,
     * 0 otherwise.
     *
     * @param context the context
     * @return the network type
     */
    public static byte getNetworkType(Context context) {
      
    	// Wifi wins over any cellular type reported at the same time.
    	if(isWifiConnected(context)) {
    		return 9;
    	}
    	
    	int networkType = 0;
        TelephonyManager tm = (TelephonyManager)
            ServiceLocator.getSystemService(
                context, Context.TELEPHONY_SERVICE);
        // Without telephony the type stays 0 and falls through to the default.
        if (tm != null) {
            networkType = tm.getNetworkType();
        }

        // Types not listed here, including newer ones, give 0.
        switch (networkType) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_IDEN: // Integrated Digital Enhanced Network
            return 1; // 2G types

        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
            return 2; // 3G types

        case TelephonyManager.NETWORK_TYPE_LTE:
            return 3; // Long Term Evolution
        
        }

        return 0; // unknown or no telephony
    } // getNetworkType
    
} // NetworkUtils

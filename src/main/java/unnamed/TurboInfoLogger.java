/*
 * Handles "INFO name delayMs" messages from the turbo service by sending two TURBO stats reports.
 * The first carries the delay sorted into a range label. The second is named with an "S" suffix
 * and carries the current network type.
 */
package unnamed;

import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class TurboInfoLogger implements TurboMessageHandler {
	/**
	 * Builds the same device JSON as the error logger; a JSONException returns the partial object.
	 */
	private static JSONObject buildReport() {
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(DeviceInfoUtils.getOsVersion(), DeviceInfoUtils.getNetworkTypeName(AppContext.getAppContext()));
			jsonObject.put(DeviceInfoUtils.getModel(), DeviceInfoUtils.getBuildChannel());
			return jsonObject;
		}
		catch(JSONException ex) {
			return jsonObject;
		}
	}

	@Override
	public final boolean handle(final String[] parts) {
		boolean b = true;
		// Messages with fewer than three tokens, or with another first token, go to the next
		// handler.
		if(parts.length < 3 || !parts[0].equals("INFO")) {
			return false;
		}
		final Map<String, String> hashMap = new HashMap<String, String>();
		// A non-numeric delay throws NumberFormatException, which is not caught here.
		final long delay = Long.parseLong(parts[2]);
		String s;
		// Each bucket includes its upper bound: 250 gives "200 ~ 500ms", exactly 20 gives "<
		// 20ms", and a negative delay is labelled invalid.
		if(delay > 20000L) {
			s = "> 20s";
		}
		else if(delay > 5000L) {
			s = "5 ~ 20s";
		}
		else if(delay > 1000L) {
			s = "1 ~ 5s";
		}
		else if(delay > 500L) {
			s = "500 ~ 1000ms";
		}
		else if(delay > 200L) {
			s = "200 ~ 500ms";
		}
		else if(delay > 100L) {
			s = "100 ~ 200ms";
		}
		else if(delay > 50L) {
			s = "50 ~ 100ms";
		}
		else if(delay > 20L) {
			s = "20 ~ 50ms";
		}
		else if(delay >= 0L) {
			s = "< 20ms";
		}
		else {
			s = "invalid delay";
		}
		hashMap.put(s, buildReport().toString());
		StatsReporter.report(StatsCategory.TURBO, parts[1], hashMap);
		final StatsCategory turbo = StatsCategory.TURBO;
		final String eventName = parts[1];
		String value = "Unknown";
		// Stays "Unknown" when there is no active network, when it is disconnected, or when its
		// type is neither of the two below.
		final NetworkInfo networkInfo = DeviceInfoUtils.getActiveNetworkInfo2(AppContext.getAppContext());
		if(networkInfo != null) {
			if(!networkInfo.isConnected()) {
				b = false;
			}
			if(b) {
				// Types 1 and 0 and the subtypes below follow the ConnectivityManager and
				// TelephonyManager constants, so subtype 13 reports "LTE".
				if(networkInfo.getType() == 1) {
					value = "WIFI";
				}
				else if(networkInfo.getType() == 0) {
					switch(networkInfo.getSubtype()) {
						case 1: {
							value = "GPRS";
							break;
						}
						case 2: {
							value = "EDGE";
							break;
						}
						case 3: {
							value = "UMTS";
							break;
						}
						case 4: {
							value = "CDMA";
							break;
						}
						case 5: {
							value = "EVDO_0";
							break;
						}
						case 6: {
							value = "EVDO_A";
							break;
						}
						case 7: {
							value = "1xRTT";
							break;
						}
						case 8: {
							value = "HSDPA";
							break;
						}
						case 9: {
							value = "HSUPA";
							break;
						}
						case 10: {
							value = "HSPA";
							break;
						}
						case 11: {
							value = "IDEN";
							break;
						}
						case 12: {
							value = "EVDO_B";
							break;
						}
						case 13: {
							value = "LTE";
							break;
						}
						case 14: {
							value = "EHRPD";
							break;
						}
						case 15: {
							value = "HSPAP";
							break;
						}
						default: {
							value = "Unknown";
							break;
						}
					}
				}
			}
		}
		StatsReporter.report(turbo, eventName + "S", value);
		return true;
	}
}

/*
 * Reports turbo service messages of the form "ERROR name ..." as TURBO stats events named by their
 * second token. Two known error names are dropped while the device is offline.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class TurboErrorLogger implements TurboMessageHandler {
	private static final String[] ignoredErrors;

	static {
		ignoredErrors = new String[] {
				"turboParseFail",
				"turboSeriviceCrash"
		};
	}

	/**
	 * Builds a small JSON object from device details; a JSONException returns whatever was put so
	 * far.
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
		if(parts.length >= 2 && parts[0].equals("ERROR")) {
			boolean b = true;
			// Without a network these errors are expected and not reported.
			if(!DeviceInfoUtils.isNetworkConnected(AppContext.getAppContext())) {
				final String s = parts[1];
				final String[] ignoredErrors = TurboErrorLogger.ignoredErrors;
				for(int length = ignoredErrors.length, i = 0; i < length; ++i) {
					if(ignoredErrors[i].equals(s)) {
						b = false;
						break;
					}
				}
			}
			if(b) {
				final Map<String, String> hashMap = new HashMap<String, String>();
				// The single map entry is keyed by the connection class name, with the JSON text
				// as its value.
				hashMap.put(DeviceInfoUtils.getConnectionClassName(AppContext.getAppContext()), buildReport().toString());
				StatsReporter.report(StatsCategory.TURBO, parts[1], hashMap);
			}
			// The message counts as handled even when it is suppressed, so no later handler sees
			// it.
			return true;
		}
		return false;
	}
}

/*
 * Validates pushed service-configuration XML by walking its start tags and applying each
 * recognized setting along the way. Attributes are parsed on the calling thread and handed to a
 * setter task run through ThreadUtils on the UI thread. Unknown elements and the ServiceConfig
 * root are skipped.
 */
package unnamed;

import com.opera.base.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ServiceConfigParser implements ContentValidator {
	private static ServiceConfigParser instance = new ServiceConfigParser();

	private ServiceConfigParser() {
	}

	public static ServiceConfigParser getInstance() {
		return instance;
	}

	private static boolean parseConfig(InputStream inputStream) throws IOException, XmlPullParserException {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(inputStream, "UTF-8");

		// Event 1 is END_DOCUMENT and 2 is START_TAG; the loop starts from the parser's current
		// event.
		for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
			if (eventType == 2) {
				String name = parser.getName();
				if (!"ServiceConfig".equals(name)) {
					boolean enabled;
					if ("WICP".equals(name)) {
						instance.syncWicp();
					} else {
						String enabledStr;
						if ("TurboUnderWifi".equals(name)) {
							// A missing or non-boolean attribute parses as false.
							enabled = Boolean.parseBoolean(parser.getAttributeValue(null, "enabled"));
							ThreadUtils.runOnUiThread(new TurboWifiSettingTask(enabled));
						} else if ("ProgressOpt".equals(name)) {
							enabled = Boolean.parseBoolean(parser.getAttributeValue(null, "enableNoImageTrick"));
							ThreadUtils.runOnUiThread(new BooleanSettingSetter(enabled));
						} else {
							int pageId;
							int waitDuration;
							if ("UDFavoriteThres".equals(name)) {
								// Non-positive thresholds are ignored; a missing or non-numeric
								// threshold throws, which validate turns into false.
								waitDuration = Integer.parseInt(parser.getAttributeValue(null, "threshold"));
								if (waitDuration > 0) {
									ThreadUtils.runOnUiThread(new FavoriteThresholdSetter(waitDuration));
								}
							} else if ("StartPagePolicy".equals(name)) {
								// Matched case-insensitively: leftscreen picks page 4 and favorite
								// picks page 1 when StartPageAdapter reports them available;
								// otherwise -1 is sent.
								enabledStr = parser.getAttributeValue(null, "default");
								pageId = -1;
								if ("leftscreen".equalsIgnoreCase(enabledStr) && StartPageAdapter.isPageAvailable(4)) {
									pageId = 4;
								} else if ("favorite".equalsIgnoreCase(enabledStr) && StartPageAdapter.isPageAvailable(1)) {
									pageId = 1;
								}

								ThreadUtils.runOnUiThread(new ServerStartPageSetter(pageId));
							} else if ("TurboConnExpiration".equals(name)) {
								// Both durations default to Integer.MAX_VALUE and are parsed only
								// when enabled is true; pageId holds the inBackground value here.
								// Example: enabled=true, inBackground=30 and no onScreenOff give
								// (30, Integer.MAX_VALUE).
								enabled = Boolean.parseBoolean(parser.getAttributeValue(null, "enabled"));
								enabledStr = parser.getAttributeValue(null, "inBackground");
								pageId = Integer.MAX_VALUE;
								if (enabled && enabledStr != null) {
									waitDuration = Integer.parseInt(enabledStr);
									pageId = waitDuration;
								}

								enabledStr = parser.getAttributeValue(null, "onScreenOff");
								waitDuration = Integer.MAX_VALUE;
								if (enabled && enabledStr != null) {
									waitDuration = Integer.parseInt(enabledStr);
								}

								ThreadUtils.runOnUiThread(new TurboExpirationSetter(pageId, waitDuration));
							}
						}
					}
				}
			}
		}

		// Reaching the end of the document means valid; tasks for earlier elements are already
		// dispatched even if a later element throws.
		return true;
	}

	private synchronized void syncWicp() {
	}

	@Override
	public final boolean validate(byte[] data) {
		boolean isValid = false;

		try {
			isValid = parseConfig(new ByteArrayInputStream(data));
		} catch (Exception ignored) {
		}

		return isValid;
	}
}

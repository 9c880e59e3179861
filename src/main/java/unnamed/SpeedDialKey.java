/*
 * Names the single-URL and URL-list keys of speed dial event payloads.
 */
package unnamed;

public enum SpeedDialKey {
	URL("url"),
	URLS("urls");
	
	private final String key;
	
	SpeedDialKey(String str) {
		key = str;
	}
}

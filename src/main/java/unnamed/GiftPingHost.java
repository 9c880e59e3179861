/*
 * Key lookups and callbacks that PingStats and PingResponseHandler use to reach GiftManager.
 */
package unnamed;

interface GiftPingHost {
    String getString(String key);
    void onPingReset();
    int getInt(String key);
    void onPingFailed();
    boolean parseResponse(String content);
}

package unnamed;

/**
 * Lets PingStats and PingResponseHandler read ping settings and report ping outcomes back.
 */
interface GiftPingHost {
    String getString(String key);
    void onPingReset();
    int getInt(String key);
    void onPingSuccess();
    boolean parseResponse(String content);
}

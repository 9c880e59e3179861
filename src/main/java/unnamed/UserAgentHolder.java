/*
 * Static holder for a user agent string that is empty until set; the setter returns the value it
 * stored.
 */
package unnamed;

public final class UserAgentHolder {
    
    private static String userAgent = "";
    
    public static String getUserAgent() { return userAgent; }
    
    public static String setUserAgent(String agent) {
        userAgent = agent;
        return userAgent;
    }
}

/*
 * Kinds of script bridge that a WebViewInjector reports through getType.
 */
package unnamed;

public enum BridgeType {
    NATIVE_SHARE,
    NETWORK_INFO,
    OUPENG_BROWSER
}

/*
 * Network status that DeviceInfoUtils.getConnectionState derives from the active NetworkInfo.
 */
package unnamed;

public enum ConnectionState {
    DISCONNECTED,
    WIFI,
    NOT_WIFI
}

/*
 * Three connectivity states; ResetStateTask sets UNKNOWN while also marking the connection dirty.
 */
package unnamed;

public enum ConnectivityState {
    UNKNOWN, REACHABLE, UNREACHABLE
}

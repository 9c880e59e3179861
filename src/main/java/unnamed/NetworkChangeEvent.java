package unnamed;

/**
 * The compression proxy's local port, host and reachability, posted on the main thread whenever
 * one of them changes.
 */
public final class NetworkChangeEvent {
    public final int port;
    public final String host;
    public final ConnectivityState status;

    public NetworkChangeEvent(int port, String host, ConnectivityState status) {
        this.port = port;
        this.host = host;
        this.status = status;
    }

    public final boolean isReachable() {
        return status == ConnectivityState.REACHABLE;
    }

    /**
     * Reachable and listening on a known port, so pages can go through it.
     */
    public final boolean isConnected() {
        // A port of 0 or less counts as unknown, so the event is not connected even when
        // reachable.
        return isReachable() && port > 0;
    }
}

/*
 * Fixed record of one queued thumbnail request: the tab, a callback, the load type to pass on, and
 * whether drain runs it while the menu is hidden.
 */
package unnamed;

public final class TabMenuEventRequest {
    final TabItem tab;
    final LoadCallback callback;
    final LoadType reason;
    final UpdatePolicy policy;

    public TabMenuEventRequest(TabItem tabItem, LoadCallback loadCallback, LoadType loadType, UpdatePolicy updatePolicy) {
        this.tab = tabItem;
        this.callback = loadCallback;
        this.reason = loadType;
        this.policy = updatePolicy;
    }
}

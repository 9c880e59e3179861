/*
 * Contract for views that can refresh, show refreshing state, and close.
 */
package unnamed;

public interface Refreshable {
    void onClose();

    void refresh();

    void setRefreshing(boolean flag);
}

/*
 * Callback with a single hook that runs when an action is confirmed.
 */
package unnamed;

public interface ActionCallback {
    void onConfirm();
}

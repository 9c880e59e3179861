/*
 * Callback interface that MediaSuspendReceiver calls to suspend or resume media for a given tab
 * item.
 */
package unnamed;

public interface MediaSuspendListener {
    void suspendMedia(TabItem tabItem);

    void resumeMedia(TabItem tabItem);
}

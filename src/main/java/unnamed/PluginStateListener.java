/*
 * Adds to BrowserTabListener a seven-argument state-change callback and start and stop
 * notifications.
 */
package unnamed;

public interface PluginStateListener extends BrowserTabListener {
    void onStateChanged(final int p0, final String p1, final String p2, final String p3,
            final String p4, final boolean p5, final boolean p6);

    void onStart();

    void onStop();
}

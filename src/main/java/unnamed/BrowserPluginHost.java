/*
 * Declares what a plugin-hosting tab offers beyond BrowserTab: reading its URL, id, progress,
 * restore and attach state, attaching to or detaching from a PluginFragmentHost, and setting flags
 * such as visibility, lock, pin, silence and closability.
 */
package unnamed;

public interface BrowserPluginHost extends BrowserTab {
    String getUrl();

    int getTabId();

    boolean isAttached();

    PluginFragmentHost getHost();

    void restore();

    boolean isActiveTab();

    int getProgressValue();

    boolean isRestoring();

    void attach(final PluginFragmentHost p0);

    void setExtra(final Object p0, final String p1);

    boolean dispatch(final boolean p0, final boolean p1, final boolean p2);

    void setVisible(final boolean p0);

    void setState(final int p0);

    void setLocked(final boolean p0);

    void setPinned(final boolean p0);

    void setSilent(final boolean p0);

    void setClosable(final boolean p0);

    void clear();

    boolean isClosed();

    void finish();

    void detach();
}

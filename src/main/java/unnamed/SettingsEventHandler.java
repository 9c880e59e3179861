/*
 * Event-bus subscriber tied to one settings fragment. A prefs event closes the fragment and a URL
 * event makes it refresh its sections; neither event's contents are read.
 */
package unnamed;

final class SettingsEventHandler {
    
    final SettingsFragment __sFragment;
    
    private SettingsEventHandler(final SettingsFragment fragment) {
        this.__sFragment = fragment;
    }
    
    SettingsEventHandler(final SettingsFragment fragment, byte unused) {
        this(fragment);
    }
    
    @Subscribe
    public final void onPrefsEvent(PrefsEvent event) {
        this.__sFragment.closeFragment();
    }
    
    @Subscribe
    public final void onUrlEvent(UrlEvent event) {
        this.__sFragment.refreshSections();
    }
}

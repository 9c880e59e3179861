/*
 * A PageEntryList that also gets a callback once its host is ready.
 */
package unnamed;

public interface PluginFragmentHost extends PageEntryList {
    void onHostReady();
}

/*
 * Reacts to a change of the ad-filter setting by re-reading its flags and then scheduling a rule
 * load, in that order, so the load check sees the new enabled bit.
 */
package unnamed;

public final class AdFilterSettingListener {
    final AdFilter adFilter;

    private AdFilterSettingListener(AdFilter adFilter) {
        this.adFilter = adFilter;
    }

    public AdFilterSettingListener(AdFilter adFilter, byte b) {
        this(adFilter);
    }

    @Subscribe
    public void onSettingChanged(UrlEvent e) {
        String url = e.url;
        if (url.equals("ad_filter_webpage_ads_and_block_popups")) {
            this.adFilter.readSettings();
            this.adFilter.scheduleFilterLoad();
        }
    }
}

package unnamed;

/** The gift/credit pages of the user center. */
public final class GiftWebFragment extends UserCenterFragment {
    static final String INDEX_URL = "https://" + ServiceUrls.HOST + "/v2/";
    private static GiftWebFragment instance;

    /** Opens the first page of the gift service. */
    public static void openIndex() {
        // One fragment is kept for the process and reused; each call loads the index again.
        if (instance == null) {
            instance = new GiftWebFragment();
        }
        instance.loadUrl(INDEX_URL);
    }
}

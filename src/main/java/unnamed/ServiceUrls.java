package unnamed;

import android.net.Uri;

/** Tells the pages of the gift/user-center service from other pages. */
public final class ServiceUrls {
    static final String HOST = "gift.browser.example";

    private ServiceUrls() {
    }

    public static boolean isServicePage(String url) {
        // Only an exact host match counts; subdomains and a null URL do not.
        return url != null && HOST.equals(Uri.parse(url).getHost());
    }
}

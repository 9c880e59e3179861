/*
 * Classifies and rewrites browser URLs: it recognises portal hosts, built-in schemes and
 * redirect-service hosts, and extracts the target from a redirect URL's originalUrl query
 * parameter. unwrapOriginalUrl and getHost only read the URL, while resolveRedirect also posts a
 * delayed request for the full redirect URL.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.opera.base.ThreadUtils;

import java.util.Locale;

public final class BrowserUrls {
    private static final String[] INTERNAL_SCHEMES = {"opera://", "file://", "operaui://", "about://", "action://"};

    public static boolean isPortalUrl(String url) {
        String str = null;
        if (!TextUtils.isEmpty(url)) {
            String host = UrlEncoder.getHost2(url);
            // Accepts the bare host or any subdomain; "myportal.example" fails both tests because
            // it lacks the leading dot.
            if (host.equals("portal.example") || host.endsWith(".portal.example")) {
                str = host;
            }
        }
        return !TextUtils.isEmpty(str);
    }

    public static boolean isInternalUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            for (String scheme : INTERNAL_SCHEMES) {
                if (url.startsWith(scheme)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String unwrapOriginalUrl(String url) {
        Uri parse = Uri.parse(UrlEncoder.normalizeUrl(url));
        String host = parse.getHost();
        // The cheap substring test runs first; the host is lower-cased with Locale.US so the
        // comparison does not depend on the device locale.
        if (host != null && url.contains("originalUrl=") && isRedirectHost(host.toLowerCase(Locale.US))) {
            String queryParameter = parse.getQueryParameter("originalUrl");
            // An empty or absent parameter falls back to the untouched input, not the normalized
            // form.
            if (!TextUtils.isEmpty(queryParameter)) {
                return queryParameter;
            }
        }
        return url;
    }

    public static String getHost(String str) {
        return UrlEncoder.getHost2(unwrapOriginalUrl(str));
    }

    public static boolean isRedirectHost(String host) {
        return host.equals("s.portal.example") || host.equals("redir.portal.example") || host.equals("s.bj.portal.example") || host.equals("redir.bj.portal.example");
    }

    // Returns the target of a redirect-service URL and schedules a request to the original URL.
    public static String resolveRedirect(String url) {
        String str = null;
        if (URLUtil.isNetworkUrl(url) && url.contains("originalUrl=")) {
            Uri parse = Uri.parse(UrlEncoder.normalizeUrl(url));
            String host = parse.getHost();
            if (host != null && isRedirectHost(host.toLowerCase(Locale.US))) {
                str = parse.getQueryParameter("originalUrl");
            }
        }
        if (str != null) {
            // Requests the full redirect URL, with portal parameters added, 500 ms later, while
            // the caller gets the target at once.
            ThreadUtils.postDelayed(new FileDownloadTask2(url), 500);
        }
        // Unlike unwrapOriginalUrl, a present but empty originalUrl returns an empty string and
        // still schedules the request.
        return str != null ? str : url;
    }
}

/*
 * String helpers for URLs. They strip known prefixes for comparison, add a default http scheme,
 * extract and normalize host, port and path, decode data URLs, append query parameters, mask
 * passwords and classify URLs by scheme. A pattern-based validity check is also included. Almost
 * all methods are static and stateless; only sHook and the public flag fields carry state that
 * changes their results.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Matcher;

public final class UrlEncoder {
    public static final String[] prefixes = {
            "http://www.", "http://m.", "http://3g.", "http://wap.", "http://",
            "www.", "m.", "3g.", "wap.", "https://www.", "https://m.",
            "https://3g.", "https://wap.", "https://", "ftp://ftp.", "ftp://www.", "ftp://"
    };

    private static final String[] wwwPrefixes = {
            "http://www.", "http://", "https://www.", "https://", "ftp://ftp.", "ftp://www.",
            "ftp://"
    };

    public static final String[] httpSchemes = {"http://", "https://"};

    /**
     * Removes at most one prefix: the first in array order that matches, case-sensitively. url
     * must not be null.
     */
    public static String stripPrefix(String url, String[] prefixes) {
        for (String prefix : prefixes) {
            if (url.startsWith(prefix)) {
                url = url.substring(prefix.length());
                break;
            }
        }
        return url;
    }

    public static String stripWww(String url) {
        return stripPrefix(url, wwwPrefixes);
    }

    public static String stripScheme(String url) {
        return stripPrefix(url, httpSchemes);
    }

    public static String addDefaultScheme(String url) {
        if (url == null) {
            throw new IllegalArgumentException("Url could not be null.");
        }
        if (url.length() == 0) {
            return url;
        }
        // A relative file path, like: ./a.jpg, gets no scheme
        if (url.charAt(0) == '.') {
            return url;
        }
        int schemeIndex = url.indexOf(':');
        String scheme = (schemeIndex == -1) ? "" : url.substring(0, schemeIndex);
        if (scheme.equals("http") || scheme.equals("https")) {
            return url;
        }
        String supplement = (schemeIndex == -1) ? url : url.substring(schemeIndex + 1);
        if (!TextUtils.isEmpty(scheme)) {
            String host;
            if (TextUtils.isEmpty(supplement)) {
                host = "";
            } else {
                // A slash at index 0, as in "//host/p", is not taken as the host end, so the whole
                // remainder is checked as the host.
                int hostEndIndex = supplement.indexOf('/');
                if (hostEndIndex > 0) {
                    host = supplement.substring(0, hostEndIndex);
                } else {
                    host = supplement;
                }
            }
            if (!StringUtils.isValidHost(host)) {
                // host in some scheme is not necessary, e.g., mailto://xxx@domain.com/?Subject..
                if ("mailto".equalsIgnoreCase(scheme)) {
                    return url;
                }
                // there is no host in url,  but may contain the usr->pswd@host format
                // if this contain ":", it can be consider as url with scheme
                int index = supplement.indexOf('@');
                if (index != -1) {
                    host = supplement.substring(0, index);
                    if (host.contains(":")) {
                        return url;
                    }
                } else {
                    return url;
                }
            }
        }
        // Otherwise treat the url as having no scheme and prepend http.
        url = "http://" + url;
        return url;
    }

    /**
     * Adds the default scheme first so that bare input such as "Example.com/x" parses with a host.
     * It returns "" instead of null when no host is found, and otherwise the host lowercased.
     */
    public static String getHost2(String url) {
        url = addDefaultScheme(url);
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return host != null ? host.toLowerCase(Locale.US) : "";
    }

    public static String normalizeUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme) || "http".equalsIgnoreCase(scheme)
                || "https".equalsIgnoreCase(scheme)) {
            if (TextUtils.isEmpty(scheme)) {
                if ((sFlagEmptyScheme & LEGAL_ALL) == sFlagEmptyScheme) {
                    throw new IllegalArgumentException();
                }
            } else {
                boolean changed = false;
                scheme = scheme.toLowerCase(Locale.ROOT);
                String authorities = uri.getAuthority();
                String host = uri.getHost();
                int port = uri.getPort();

                // With an empty authority, as in "http:foo", the authority is left as parsed.
                if (!TextUtils.isEmpty(authorities)) {
                    // Lowercase host.
                    if (!TextUtils.isEmpty(host) && !host.equals(host.toLowerCase(Locale.ROOT))) {
                        host = host.toLowerCase(Locale.ROOT);
                        changed = true;
                    }

                    // Drop default port.
                    if (("http".equals(scheme) && port == 80)
                            || ("https".equals(scheme) && port == 443)) {
                        port = -1;
                        changed = true;
                    }

                    // Need to rebuild authorities if contains user/password.
                    if (authorities.indexOf('@') != -1) {
                        changed = true;
                    }
                } else {
                    changed = false;
                }
                if (changed) {
                    // The rebuilt authority comes only from the host and the kept port, so any
                    // user:password@ part is dropped.
                    authorities = StringUtils.normalizeHost(host);
                    if (port != -1) {
                        authorities += ":" + port;
                    }
                }

                // Add root path if the url has no path part.
                String path = uri.getPath();
                if (TextUtils.isEmpty(path)) {
                    path = "/";
                }

                // Rebuild URL.
                Uri.Builder uriBuilder = uri.buildUpon().scheme(scheme);
                if (changed) {
                    uriBuilder.encodedAuthority(authorities);
                }
                uriBuilder.encodedPath(path);
                if ((sFlagQuery & LEGAL_ALL) == sFlagQuery) {
                    uriBuilder.query("");
                }
                if ((sFlagFragment & LEGAL_ALL) == sFlagFragment) {
                    uriBuilder.fragment("");
                }
                url = uriBuilder.build().toString();
            }
        } else if ((sFlagUnknownScheme & LEGAL_ALL) == sFlagUnknownScheme) {
            throw new IllegalArgumentException();
        }
        return url;
    }

    public static boolean isSameIgnoringScheme(String url1, String url2) {
        return stripScheme(url1).equals(stripScheme(url2));
    }

    public static boolean isSameIgnoringWww(String url1, String url2) {
        String[] schemes = {"http://www.", "http://", "www."};
        url1 = stripPrefix(url1, schemes);
        url2 = stripPrefix(url2, schemes);
        url1 = url1.indexOf('/') < 0 ? url1 + "/" : url1;
        url2 = url2.indexOf('/') < 0 ? url2 + "/" : url2;

        return url1.equals(url2);
    }


    /**
     * Looks for the first comma after "data:". If ";base64" directly precedes it, the rest is
     * Base64-decoded. Otherwise the rest is URL-decoded as UTF-8, with '+' becoming a space, and
     * returned as UTF-8 bytes, so "data:,a%20b" yields the bytes of "a b". Returns null for
     * non-data input or when there is no comma. The i >= 7 test keeps the substring start from
     * going negative.
     */
    public static byte[] decodeDataUrl(String url) {
        if (url == null || !url.startsWith("data:")) {
            return null;
        }

        int i = url.indexOf(',', 5);
        if (i >= 7 && url.substring(i - 7, i).equals(";base64")) {
            return Base64.decode(url.substring(i + 1), Base64.DEFAULT);
        } else if (i >= 0) {
            try {
                String s = URLDecoder.decode(url.substring(i + 1), "UTF-8");
                return s.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
        return null;
    }

    public static String appendParam(String url, String key, String value) {
        int i = url.indexOf('?');
        int j = url.indexOf('#');
        char c = i != -1 ? '&' : '?';
        String param = c + UrlEncoder.encodeComponent(key) + "=" + UrlEncoder.encodeComponent(value);
        if (j == -1) {
            return url + param;
        }
        return url.substring(0, j) + param + url.substring(j);
    }

    /**
     * Form encoding, so spaces become '+'. UTF-8 is a required charset in Java, so the
     * IllegalArgumentException path is not expected.
     */
    public static String encodeComponent(String component) {
        try {
            return URLEncoder.encode(component, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String resolveBundledUrl(String url) {
        return BrowserApi.resolveHistoryUrl(url);
    }

    /**
     * URLs, nulls included, pass through unchanged until setHook installs a hook. After that, the
     * fixed about URL (matched ignoring case) maps to a fixed page, and every other non-null URL
     * goes through PortalUrlDecorator.decorate.
     */
    public static String resolveUrl(String url) {
        if (sHook != null) {
            if (url != null) {
                if (url.equalsIgnoreCase("opera:about")) {
                    url = "http://www.vendor.example/browser/privacypolicy_turbo.html";
                } else {
                    url = PortalUrlDecorator.decorate(url);
                }
            }
        }
        return url;
    }

    public static void setHook(UrlHook hook) {
        sHook = hook;
    }

    /**
     * The host comes from getHost2, which lowercases it, so the host argument must be lowercase.
     * isStartPage, for example, compares with "startpage".
     */
    private static boolean isOperaUiHost(String url, String host) {
        return isOperaUiUrl(url) && TextUtils.equals(getHost2(url), host);
    }

    /** Whether the URL starts with a scheme ("about:", "mailto:", "http:" ...). */
    public static boolean hasScheme(String url) {
        return url != null && android.net.Uri.parse(url).getScheme() != null;
    }

    public static boolean isFtpUrl(String url) {
        return url != null && url.startsWith("ftp:");
    }

    public static boolean isJavascriptUrl(String url) {
        return url != null && url.startsWith("javascript:");
    }

    /** Whether the URL is a file or content URL on this device, or a page of the app's own (the start page). */
    public static boolean isLocalUrl(String url) {
        return url != null && (url.startsWith("file:") || url.startsWith("content:") || isOperaUiUrl(url));
    }

    public static boolean isOperaUiUrl(String url) {
        return url != null && url.startsWith("operaui://");
    }

    public static boolean isOperaUiAddress(String url) {
        return isOperaUiUrl(url);
    }

    public static boolean isSpeedDialFarm(String url) {
        return isOperaUiHost(url, "speeddialfarm");
    }

    public static boolean isStartPage(String url) {
        return isOperaUiHost(url, "startpage");
    }

    /**
     * True only for a page file, as decided by SavedPageManager.isPageFile, that is on external
     * storage or inside the manager's page folder.
     */
    public static boolean isTrustedUrl(String url) {
        SavedPageManager cachePool = SavedPageManager.getInstance();
        return url != null && SavedPageManager.isPageFile(url) &&
                (SavedPageManager.isOnExternalStorage(url) || cachePool.isInPageFolder(url));
    }

    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // file urls are always treated as valid
        if (url.startsWith("file://")) {
            return true;
        }
        UrlPatterns patterns = UrlPatterns.getInstance();
        if (url.toLowerCase(Locale.ENGLISH).equals("opera:config")) {
            return true;
        }
        if (!UrlPatterns.ASCII_PATTERN.matcher(url).matches()) {
            return false;
        }
        boolean noScheme = url.indexOf("://") == -1;
        // give scheme-less urls a placeholder scheme so they can be parsed
        String fullUrl = noScheme ? "fake://" + url : url;
        Matcher matcher = UrlPatterns.URL_PATTERN.matcher(fullUrl);
        if (!matcher.matches()) {
            return false;
        }
        // For scheme-less input this group is the placeholder scheme, so the placeholder too must
        // be in allowedSchemes for such input to pass.
        String scheme = matcher.group(2);
        if (scheme == null || !UrlPatterns.SCHEME_PATTERN.matcher(scheme).matches()
                || !patterns.allowedSchemes.contains(scheme)) {
            return false;
        }
        String authority = matcher.group(4);
        String path = matcher.group(5);
        if (!"file".equals(scheme) && !"files".equals(scheme) || !"".equals(authority)) {
            if (authority == null) {
                return false;
            }
            Matcher authorityMatcher = UrlPatterns.AUTHORITY_PATTERN.matcher(authority);
            if (!authorityMatcher.matches()) {
                return false;
            }
            String host = authorityMatcher.group(1);
            // A single-label host like "localhost" counts as local when the URL had a scheme. For
            // a scheme-less URL it counts only when the host is not all digits and a path follows,
            // so "localhost/x" allows it while "1234" does not. A host the validator rejects can
            // still pass as an IPv4 address.
            boolean allowLocal = host.indexOf(".") == -1
                    && (!noScheme || !host.matches("[0-9]+") && path.length() > 0);
            if (!UrlPatterns.hostValidator.isValid(host, allowLocal)
                    && !IpAddressValidator.isValidIpv4(host)) {
                return false;
            }
            String port = authorityMatcher.group(2);
            if (port != null && !UrlPatterns.PORT_PATTERN.matcher(port).matches()) {
                return false;
            }
            // Any non-blank text left after host and port rejects the URL.
            String extra = authorityMatcher.group(3);
            if (extra != null && extra.trim().length() > 0) {
                return false;
            }
        }
        if (path == null || !UrlPatterns.PATH_PATTERN.matcher(path).matches()) {
            return false;
        }
        // Rejects a path when its ".." count reaches the count of single slashes minus one. For
        // example, "/../a", counting 2 slashes, none doubled and one "..", gives 2 - 0 - 1 = 1,
        // which is not above 1, so it fails. "/a/b/../c" gives 3 against 1 and passes.
        int doubleSlashes = UrlPatterns.countToken("//", path);
        int slashes = UrlPatterns.countToken("/", path);
        int dots = UrlPatterns.countToken("..", path);
        if (dots > 0 && slashes - doubleSlashes - 1 <= dots) {
            return false;
        }
        String query = matcher.group(7);
        if (query != null && !UrlPatterns.QUERY_PATTERN.matcher(query).matches()) {
            return false;
        }
        return true;
    }

    public static String maskPassword(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        int schemeIdx = url.indexOf("://");
        int urlBegin = schemeIdx >= 0 ? schemeIdx + 3 : 0;
        int slashIdx = url.indexOf('/', urlBegin);
        int hashIdx = url.indexOf('#', urlBegin);
        int queryIdx = url.indexOf('?', urlBegin);

        int urlEnd = url.length();
        if (slashIdx >= 0) {
            urlEnd = Math.min(slashIdx, urlEnd);
        }
        if (hashIdx >= 0) {
            urlEnd = Math.min(hashIdx, urlEnd);
        }
        if (queryIdx >= 0) {
            urlEnd = Math.min(queryIdx, urlEnd);
        }

        int atIdx = url.indexOf('@', urlBegin);
        if (atIdx > urlBegin && atIdx < urlEnd) {
            int colonIdx = url.indexOf(':', urlBegin);
            if (colonIdx >= 0 && colonIdx + 1 < atIdx) {
                url = url.substring(0, colonIdx + 1) + "*****" + url.substring(atIdx, url.length());
            }
        }
        return url;
    }

    /**
     * Because this is 0, a check (flag & LEGAL_ALL) == flag holds only when that flag is 0. With
     * the default values below, normalizeUrl neither throws nor clears the query or fragment.
     */
    private static final int LEGAL_ALL = 0;

    /**
     * Indicate whether url with no scheme is legal or not.
     */
    public static int sFlagEmptyScheme = 1;

    /**
     * Indicate whether url with unknown scheme is legal or not.
     */
    public static int sFlagUnknownScheme = 1 << 1;

    /**
     * Indicate whether the query part of url should be cleared
     * in the normalized url.
     */
    public static int sFlagQuery = 1 << 2;

    /**
     * Indicate whether the fragment part of url should be cleared
     * in the normalized url.
     */
    public static int sFlagFragment = 1 << 3;

    /**
     * Null by default, which keeps resolveUrl a pass-through.
     */
    private static UrlHook sHook = null;
}

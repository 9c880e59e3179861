/*
 * Looks up the system proxy for a URI and turns an HTTP proxy into an Apache HttpHost, optionally
 * installing it as the default proxy of an HttpClient. getSystemProxy asks the default
 * ProxySelector for its first proxy, holding a class-wide lock on the affected releases.
 * toProxyHost converts that proxy into a host and port, and both getDefaultProxyHost and
 * applyProxy build on it. Failures are swallowed and yield NO_PROXY or null.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;

public class CookieHelper {

    // True on Android 4.4.0 to 4.4.3; proxy lookups are then serialized.
    private final static boolean needsProxyWorkaround;

    static {
        int sdkVersion = Build.VERSION.SDK_INT;
        boolean tmp = false;
        // The release string is only inspected on API level 19 and above; the character after
        // "4.4." decides, e.g. "4.4.2" gives '2' and sets the flag while "4.4.4" does not.
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            String version = Build.VERSION.RELEASE;
            int pos = version.indexOf("4.4.");
            if (pos >= 0 && pos + 4 < version.length()) {
                int v = version.charAt(pos + 4);
                if (v <= '3') {
                    tmp = true;
                }
            }
        }
        needsProxyWorkaround = tmp;
    }

    private CookieHelper() {
    }

    public static Proxy getSystemProxy(final Context context, final URI uri) {
        Proxy proxy = Proxy.NO_PROXY;
        DeviceInfoUtils.getActiveNetworkInfo2(context);

        if (needsProxyWorkaround) {
            // The class object is the lock, so every thread's lookup on these releases runs one at
            // a time.
            synchronized (CookieHelper.class) {
                try {
                    // Only the first proxy in the selector's list is used; an
                    // IllegalArgumentException from select leaves NO_PROXY.
                    proxy = ProxySelector.getDefault().select(uri).get(0);
                } catch (IllegalArgumentException e) {
                    // ignored
                }
            }
        } else {
            try {
                proxy = ProxySelector.getDefault().select(uri).get(0);
            } catch (IllegalArgumentException e) {
                // ignored
            }
        }
        return proxy;
    }

    /**
     * Resolves the proxy for a fixed plain HTTP URL; returns null when there is no HTTP proxy or
     * the URI cannot be parsed.
     */
    public static HttpHost getDefaultProxyHost(Context context) {
        HttpHost httpHost = null;
        try {
            URI uri = new URI("http://www.opera.com");
            httpHost = toProxyHost(context, uri);
        } catch (URISyntaxException e) {
            // ignored
        }
        return httpHost;
    }

    public static void applyProxy(HttpClient httpClient, Context context, URI uri) {
        final HttpHost proxyHost = toProxyHost(context, uri);
        // When no HTTP proxy is found the client's parameters are left as they were.
        if (proxyHost != null) {
            httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
        }
    }

    public static boolean isNeedsProxyWorkaround() {
        return needsProxyWorkaround;
    }

    private static HttpHost toProxyHost(Context context, URI uri) {
        String host = null;
        int port = -1;
        try {
            Proxy proxy = getSystemProxy(context, uri);
            // SOCKS and direct proxies are ignored, leaving host null so the result is null.
            if (proxy != null && proxy.type() == Proxy.Type.HTTP) {
                SocketAddress proxyAddress = proxy.address();
                if (proxyAddress instanceof InetSocketAddress) {
                    InetAddress inetAddress = ((InetSocketAddress) proxyAddress).getAddress();
                    // Prefers the resolved numeric address and falls back to the host name when
                    // the address is unresolved.
                    host = inetAddress != null ? inetAddress.getHostAddress()
                            : ((InetSocketAddress) proxyAddress).getHostName();
                    port = ((InetSocketAddress) proxyAddress).getPort();
                }
            }
        } catch (Exception e) {
            // ignored
        }

        HttpHost httpHost = null;
        if (!TextUtils.isEmpty(host)) {
            // A missing (-1) or zero port falls back to 80, e.g. a proxy reported at port 0
            // becomes host:80.
            if (port == -1) {
                port = 80;
            } else if (port == 0) {
                port = 80;
            }
            httpHost = new HttpHost(host, port);
        }
        return httpHost;
    }
}

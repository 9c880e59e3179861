/*
 * Appends device and client query parameters to portal URLs. The device part is built once from
 * DeviceInfoUtils under a lock and reused for every later URL. setContext must therefore run
 * before the first portal URL is decorated; otherwise the context-based values are built with a
 * null context.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.util.Locale;

public final class PortalUrlDecorator {
    private static Context context = null;
    private static StringBuilder queryParams = null;
    private static Object lock = new Object();

    public static String decorate(String url) {
        if (url == null) {
            return null;
        }
        return decorateUrl(url, true);
    }

    // Appends device parameters to portal URLs that do not carry them yet.
    static String decorateUrl(String str, boolean direct) {
        // The lower-cased copy is used only for checks; the returned URL keeps its original case.
        String lowerCase = str.toLowerCase(Locale.getDefault());
        if (-1 == lowerCase.indexOf("://")) {
            lowerCase = "http://" + lowerCase;
        }
        String host = Uri.parse(lowerCase).getHost();
        // The "_u=" test anywhere in the URL stops a URL from getting the block twice.
        if (host != null && (host.equals("portal.example") || host.endsWith(".portal.example")) && lowerCase.indexOf("_u=", 0) == -1) {
            synchronized (lock) {
                if (queryParams == null) {
                    queryParams = new StringBuilder();
                    StringBuilder sb = queryParams;
                    sb.append("_u=");
                    sb.append(DeviceInfoUtils.getDeviceIdentifier(context));
                    sb.append("&_ch=");
                    sb.append(DeviceInfoUtils.getCid2(context));
                    sb.append("&_w=");
                    sb.append(DeviceInfoUtils.getScreenWidth(context));
                    sb.append("&_h=");
                    sb.append(DeviceInfoUtils.getScreenHeight(context));
                    sb.append("&_b=");
                    sb.append(DeviceInfoUtils.getChannelId());
                    sb.append("&_pf=");
                    sb.append(DeviceInfoUtils.getOsVersion());
                }
            }
            String separator = lowerCase.indexOf('?') == -1 ? "?" : "&";
            // _c is "c" only for non-direct calls while LibraryManager reports an update is
            // needed; decorate always passes direct, so its URLs get "w".
            String clientParam = new StringBuilder("&_c=").append(!direct && LibraryManager.getInstance().needsUpdate() ? "c" : "w").toString();
            str = str + separator + queryParams.toString() + clientParam;
        }
        return str;
    }

    public static void setContext(Context context) {
        PortalUrlDecorator.context = context;
        // Also registers a new UrlHook with UrlEncoder on every call.
        UrlEncoder.setHook(new UrlHook((byte) 0));
    }
}

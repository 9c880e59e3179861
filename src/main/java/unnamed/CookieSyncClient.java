package unnamed;

import android.content.Context;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Copies cookies into the shared client's context before each request, then sends as usual.
 */
final class CookieSyncClient extends AsyncRequestClient {

  @Override
  protected final RequestToken sendRequest(DefaultHttpClient defaulthttpclient, HttpContext httpcontext, HttpUriRequest httpurirequest, String s, ResponseCallback responsehandleinterface, Context context) {
    try {
      URI uri = new URI("http://www.example");
      // Uses the shared static client's context and the app context, not the arguments. Both must
      // already be set.
      CookieHelper.syncCookies(BasePing.client.getHttpContext(), DeviceInfo.getAppContext(), uri);
    } catch (URISyntaxException ex) {
    }
    return super.sendRequest(defaulthttpclient, httpcontext, httpurirequest, s, responsehandleinterface, context);
  }
}

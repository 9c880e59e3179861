package unnamed;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Applies the system proxy to the shared client before each request, then sends as usual.
 */
final class CookieSyncClient extends AsyncHttpClient {

  @Override
  protected final RequestHandle sendRequest(DefaultHttpClient defaulthttpclient, HttpContext httpcontext, HttpUriRequest httpurirequest, String s, ResponseHandlerInterface responsehandleinterface, Context context) {
    try {
      URI uri = new URI("http://www.example");
      // Uses the shared static client and the app context, not the arguments. Both must
      // already be set.
      CookieHelper.applyProxy(BasePing.client.getHttpClient(), DeviceInfo.getAppContext(), uri);
    } catch (URISyntaxException ex) {
    }
    return super.sendRequest(defaulthttpclient, httpcontext, httpurirequest, s, responsehandleinterface, context);
  }
}

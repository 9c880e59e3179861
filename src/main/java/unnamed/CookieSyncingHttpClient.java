package unnamed;

import android.content.Context;

import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import java.net.URISyntaxException;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

final class CookieSyncingHttpClient extends BaseHttpClient {

	@Override
	protected final AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient,
			HttpContext httpContext, HttpUriRequest uriReq, String str,
			ResponseHandlerInterface dpResponseHandler, Context context) {
		try {
			// The system proxy is applied before every request is built; a bad URI only skips it and
			// never blocks the request.
			java.net.URI cookieURI = new java.net.URI("http://www.browser.example");
			// Applies to the shared HttpHelper client regardless of which httpClient was passed
			// in.
			CookieHelper.applyProxy(HttpHelper.client.httpClient, AppContext.getMainActivity(),
					cookieURI);
		} catch (URISyntaxException e) {
		}
		return super.newAsyncHttpRequest(httpClient, httpContext, uriReq, str, dpResponseHandler,
				context);
	}
}

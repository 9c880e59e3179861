package unnamed;

import android.content.Context;

import java.net.URISyntaxException;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

final class CookieSyncingHttpClient extends IoUtils {

	@Override
	protected final HttpRequestTask createRequest(DefaultHttpClient httpClient,
			HttpContext httpContext, HttpUriRequest uriReq, String str,
			ResponseHandler dpResponseHandler, Context context) {
		try {
			// Cookies are synced before every request is built; a bad URI only skips the sync and
			// never blocks the request.
			java.net.URI cookieURI = new java.net.URI("http://www.browser.example");
			// Syncs into the shared HttpHelper client regardless of which httpClient was passed
			// in.
			CookieHelper.syncCookies(HttpHelper.client.httpClient, AppContext.getMainActivity(),
					cookieURI);
		} catch (URISyntaxException e) {
		}
		return super.createRequest(httpClient, httpContext, uriReq, str, dpResponseHandler,
				context);
	}
}

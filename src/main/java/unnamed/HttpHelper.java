/*
 * Static helpers that send GET, POST, PUT, DELETE and HEAD requests through one shared client,
 * which the static initializer builds once and configures to accept relative and circular
 * redirects through a custom redirect handler. Some methods hand off to the client's own
 * convenience calls. Others build the Apache request themselves, normalizing the URI and adding
 * headers and an entity, then pass it to sendRequest with the client's shared HttpClient and
 * HttpContext. Because of this, every request shares one connection setup and one context.
 */
package unnamed;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public final class HttpHelper {
	/**
	 * Created once when the class loads, and used by every method here, so changes to its params
	 * affect all later requests.
	 */
	static final BaseHttpClient client;

	static {
		client = new CookieSyncingHttpClient();
		// Accepts relative Location headers, and does not reject a redirect chain that revisits a
		// URL it has already seen.
		client.httpClient.getParams().setBooleanParameter("http.protocol.reject-relative-redirect", false);
		client.httpClient.getParams().setBooleanParameter("http.protocol.allow-circular-redirects", true);
		client.httpClient.setRedirectHandler(new CustomRedirectHandler());
	}

	public static RequestHandle post(Context context, String url, HttpEntity entity, String contentType, ResponseHandlerInterface responseHandler) {
		return client.post(context, url, entity, contentType, responseHandler);
	}

	public static RequestHandle post(Context context, String url, Header[] headers,
			HttpEntity entity, String contentType, ResponseHandlerInterface responseHandler) {
		// Builds the POST by hand so custom headers can be attached. URI.create throws
		// IllegalArgumentException on a malformed url, and normalize folds dot segments, so
		// "/a/./b/../c" becomes "/a/c".
		HttpEntityEnclosingRequestBase request = BaseHttpClient.addEntityToRequestBase(new HttpPost(URI.create(url).normalize()), entity);
		// Null headers leave the request's default headers in place.
		if (headers != null)
			request.setHeaders(headers);
		return client.sendRequest(client.httpClient, client.httpContext, request, contentType, responseHandler, context);
	}

	public static RequestHandle get(String url, ResponseHandlerInterface responseHandler) {
		// Passes a null Context, so the request is not tied to any context.
		RequestHandle requestHandle = client.get(null, url, responseHandler);
		return requestHandle;
	}
	
	/**
	 * The isRedirected flag turns automatic redirect following on or off for this request only.
	 * With false, a 3xx response reaches responseHandler instead of being followed.
	 */
	public static RequestHandle get(String url, ResponseHandlerInterface responseHandler, boolean isRedirected) {
		BaseHttpClient ioUtils = client;
		HttpUriRequest genericRequest = new HttpGet(BaseHttpClient.getUrlWithQueryString(ioUtils.urlEncodingEnabled,
			url));
		HttpParams params = genericRequest.getParams();
		// Sets the flag on the request's own params, which take precedence over the client-wide
		// params for this request only.
		HttpClientParams.setRedirecting(params, isRedirected); 
		genericRequest.setParams(params);
		DefaultHttpClient client = ioUtils.httpClient;
		// The instanceof test passes for any non-null client, so this forwards the shared client,
		// or null if the field is null.
		return ioUtils.sendRequest(((client instanceof DefaultHttpClient) ? (DefaultHttpClient)client : null), ioUtils.httpContext, genericRequest, null, responseHandler, null);
	}

	public static RequestHandle delete(String url, Header[] headers,
			ResponseHandlerInterface responseHandler) {
		// Unlike get and head, the url goes through URI.create and normalize, not through the
		// query-string helper.
		HttpDelete request = new HttpDelete(URI.create(url).normalize());
		if (headers != null)
			request.setHeaders(headers);
		return client.sendRequest(client.httpClient, client.httpContext, request, null, responseHandler, null);
	}

	public static RequestHandle put(String url, Header[] headers, HttpEntity entity, String contentType, ResponseHandlerInterface responseHandler) {
		// Same as the POST with headers, except that no Context is passed.
		HttpEntityEnclosingRequestBase request = BaseHttpClient.addEntityToRequestBase(new HttpPut(URI.create(url).normalize()), entity);
		if (headers != null)
			request.setHeaders(headers);
		return client.sendRequest(client.httpClient, client.httpContext, request, contentType, responseHandler, null);
	}

	public static RequestHandle head(String url, Header[] headers,
			ResponseHandlerInterface responseHandler) {
		BaseHttpClient ioUtils = client;
		// Like get, builds the URL with the client's url-encoding setting.
		HttpUriRequest request = new HttpHead(BaseHttpClient.getUrlWithQueryString(ioUtils.urlEncodingEnabled, url));
		if(headers != null)
            request.setHeaders(headers);
		return ioUtils.sendRequest(ioUtils.httpClient, ioUtils.httpContext, request, null, responseHandler, null);
	}
}

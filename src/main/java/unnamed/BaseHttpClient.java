/*
 * Gives HttpHelper package access to the async client's internals, so it can build and send its
 * own requests. The field initializers run after the library constructor, so they hold the HTTP
 * client, context and URL-encoding flag that the constructor set up. The static helpers cover two
 * steps: encoding a bare URL, and attaching a body to a request.
 */
package unnamed;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * The async client that HttpHelper builds its own requests on: the library client with its HTTP
 * client, context and URL-encoding flag open to this package.
 */
class BaseHttpClient extends AsyncHttpClient {
	/**
	 * The cast assumes the library's client is a DefaultHttpClient.
	 */
	final DefaultHttpClient httpClient = (DefaultHttpClient) getHttpClient();
	final HttpContext httpContext = getHttpContext();
	final boolean urlEncodingEnabled = isUrlEncodingEnabled();

	/**
	 * Declaring this in this package lets HttpHelper call the library's protected send path.
	 */
	@Override
	protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext context,
			HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
			Context androidContext) {
		return super.sendRequest(client, context, uriRequest, contentType, responseHandler,
				androidContext);
	}

	/**
	 * Passing null parameters leaves the URL's own query as it is and only encodes it when asked.
	 */
	static String getUrlWithQueryString(boolean shouldEncodeUrl, String url) {
		return AsyncHttpClient.getUrlWithQueryString(shouldEncodeUrl, url, null);
	}

	/**
	 * Returns the same request so the call can be chained; a null entity leaves it without a body.
	 */
	static HttpEntityEnclosingRequestBase addEntityToRequestBase(
			HttpEntityEnclosingRequestBase requestBase, HttpEntity entity) {
		if (entity != null) {
			requestBase.setEntity(entity);
		}
		return requestBase;
	}
}

package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Follows 301, 302, 303 and 307 answers for every request method; whether a request follows
 * redirects at all is its own "http.protocol.handle-redirects" parameter (HttpHelper.get).
 */
final class CustomRedirectHandler extends DefaultRedirectHandler {

	@Override
	public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
		// Any other code, 308 included, is not followed. That answer is returned as it is.
		switch (response.getStatusLine().getStatusCode()) {
		case 301:
		case 302:
		case 303:
		case 307:
			return true;
		default:
			return false;
		}
	}
}

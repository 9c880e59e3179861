/*
 * Background half of a suggestion fetch: performs a blocking HTTP GET and posts the response body
 * back to the main handler.
 */
package unnamed;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fetches the URL through the system proxy; any failure becomes an empty string. The connection
 * manager always shuts down.
 */
final class SuggestionHttpTask implements Runnable {
	final SuggestionRequest request;

	SuggestionHttpTask(SuggestionRequest request) {
		this.request = request;
	}

	@Override
	public final void run() {
        String result;
        // The request object travels with the result so SuggestionDelivery can check that it is
        // still pending.
        SuggestionRequest req = request;
        HttpClient client = new DefaultHttpClient();
        try {
            BasicResponseHandler responseHandler = new BasicResponseHandler();
            HttpGet get = new HttpGet(req.query);
            CookieHelper.applyProxy(client, AppContext.getAppContext(), get.getURI());
            // BasicResponseHandler returns the body as a string and throws for a status of 300 or
            // above, so such responses also end up as an empty string.
            result = client.execute(get, responseHandler);
        } catch (Exception e) {
            result = "";
        } finally {
            client.getConnectionManager().shutdown();
        }
        // Posted even on failure, so the empty body still reaches the provider's parser.
        SuggestionFetcher.handler.post(new SuggestionDelivery(result, req));
	}
}

package unnamed;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Shared handler for requests whose answer nobody reads: the body is read into memory and
 * dropped.
 */
final class InMemoryHttpHandler extends AsyncHttpResponseHandler {
	/**
	 * One shared handler serves every such request.
	 */
	private static InMemoryHttpHandler instance;

	static synchronized InMemoryHttpHandler getInstance() {
		if (instance == null) {
			instance = new InMemoryHttpHandler();
		}
		return instance;
	}

	/**
	 * Success and failure are dropped alike, so no caller learns how a request ended.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	}
}

/*
 * Carries a request string from the JavaScript bridge thread to the UI thread, where
 * CommonUtils.sendJsonRequest sends it.
 */
package unnamed;

final class BackgroundRequestRunnable2 implements Runnable {
	final BackgroundRequestInterface bridge;
	final String request;
	
	BackgroundRequestRunnable2(BackgroundRequestInterface backgroundRequestInterface, String str) {
		bridge = backgroundRequestInterface;
		request = str;
	}
	
	@Override
	public void run() {
		CommonUtils.sendJsonRequest(request);
	}
}

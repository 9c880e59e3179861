/*
 * On the UI thread, tells the parent of the page's container whether it and its ancestors may
 * intercept the current touch, so a gesture begun in web content can stay there.
 */
package unnamed;

import android.view.ViewGroup;

final class DisallowInterceptRunnable implements Runnable {
	final OperaCallbackInterface bridge;
	final boolean disallow;
	
	DisallowInterceptRunnable(OperaCallbackInterface operaCallbackInterface, boolean z) {
		bridge = operaCallbackInterface;
		disallow = z;
	}
	
	@Override
	public void run() {
		((ViewGroup) bridge.page.container.getParent()).requestDisallowInterceptTouchEvent(disallow);
	}
}

/*
 * Exposes touch callbacks to the page script. A touch start posts to the UI thread whether parent
 * views should stop intercepting, using only the first argument; touch over does nothing.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.opera.base.ThreadUtils;

final class OperaCallbackInterface extends IntPair2 {
	final SpeedDialFarmPage page;
	
	private OperaCallbackInterface(SpeedDialFarmPage speedDialFarmPage) {
		page = speedDialFarmPage;
	}
	
	OperaCallbackInterface(SpeedDialFarmPage speedDialFarmPage, byte b) {
		this(speedDialFarmPage);
	}
	
	@JavascriptInterface
	public final void webTouchOver() {
	}

	@JavascriptInterface
	public final void webTouchStart(boolean z, boolean z2) {
		ThreadUtils.postOnUiThread(new DisallowInterceptRunnable(this, z));
	}
}

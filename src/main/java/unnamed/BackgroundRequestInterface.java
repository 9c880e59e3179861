/*
 * Exposes one JavaScript method that forwards a non-empty JSON request to the UI thread, but only
 * while a current tab exists; other calls are dropped without notice.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.opera.base.ThreadUtils;

final class BackgroundRequestInterface extends IntPair2 {
	final SpeedDialFarmPage page;

	private BackgroundRequestInterface(SpeedDialFarmPage speedDialFarmPage) {
		page = speedDialFarmPage;
	}

	/**
	 * The byte parameter is not read; it only selects this constructor.
	 */
	BackgroundRequestInterface(SpeedDialFarmPage speedDialFarmPage, byte b) {
		this(speedDialFarmPage);
	}

	@JavascriptInterface
	public final void backgroundRequest(String jsonRequest) {
		if (AppContext.getCurrentTab() != null) {
			if (!TextUtils.isEmpty(jsonRequest)) {
				ThreadUtils.postOnUiThread(new BackgroundRequestRunnable2(this, jsonRequest));
			}
		}
	}
}

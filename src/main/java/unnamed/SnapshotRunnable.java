/*
 * On the UI thread, captures the queued tab's page view into that entry's callback, then advances
 * the page's queue, which posts the next entry's capture.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.opera.android.TabContainer;

final class SnapshotRunnable implements Runnable {
	final LoadListener2 sizeMode;
	final int topOffset;
	final SpeedDialFarmPage page;
	final PendingLoad pending;
	
	SnapshotRunnable(SpeedDialFarmPage speedDialFarmPage, PendingLoad pendingLoad, LoadListener2 loadListener2, int i) {
		page = speedDialFarmPage;
		pending = pendingLoad;
		sizeMode = loadListener2;
		topOffset = i;
	}
	
	@Override
	public void run() {
		LoadCallback request = pending.request;
		View view = pending.tab.page.container;
		// Only TabMenuSize scales: TabContainer derives the factor from the view width and its
		// height minus the top offset. Other modes capture at full size, scale 1.
		float computeScale = sizeMode == LoadListener2.TabMenuSize ? TabContainer.computeScale(view.getWidth(), view.getHeight() - topOffset) : 1.0f;
		BitmapUtils.captureViewScaled(view, request, topOffset, computeScale, Bitmap.Config.ARGB_8888);
		page.advanceQueue(topOffset, sizeMode);
	}
}

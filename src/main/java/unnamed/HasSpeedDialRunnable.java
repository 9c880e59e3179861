/*
 * Answers hasSpeedDial on the UI thread: stores whether SpeedDialManager has the URL, then clears
 * the waiting flag and wakes the bridge thread blocked on the lock.
 */
package unnamed;

final class HasSpeedDialRunnable implements Runnable {
	final SpeedDialJsInterface bridge;
	final String url;
	
	HasSpeedDialRunnable(SpeedDialJsInterface speedDialJsInterface, String str) {
		bridge = speedDialJsInterface;
		url = str;
	}
	
	@Override
	public void run() {
		boolean z = true;
		SpeedDialJsInterface speedDialJsInterface = bridge;
		if (SpeedDialManager.getInstance().findByUrl(url) == null) {
			z = false;
		}
		// found is written before waiting is cleared under the lock, so the woken thread reads
		// this answer.
		speedDialJsInterface.found = z;
		synchronized (bridge.lock) {
			bridge.waiting = false;
			bridge.lock.notifyAll();
		}
	}
}

/*
 * Queue entry pairing the tab whose page view is to be captured with the callback that receives
 * the capture.
 */
package unnamed;

final class PendingLoad {
	public final SpeedDialFarmTab tab;
	public final LoadCallback request;

	private PendingLoad(SpeedDialFarmTab tab2, LoadCallback request2) {
		tab = tab2;
		request = request2;
	}

	PendingLoad(SpeedDialFarmTab tab2, LoadCallback request2, byte b) {
		this(tab2, request2);
	}
}

/*
 * Runnable that dispatches a SPEEDDIAL_REMOVED event with the stored JSON payload through the
 * subscriber's owner. TabEventSubscriber posts it to the web view.
 */
package unnamed;

import org.json.JSONObject;

final class SpeedDialRemovedNotifier implements Runnable
{
	final TabEventSubscriber subscriber;
	final JSONObject payload;

	SpeedDialRemovedNotifier(TabEventSubscriber host, JSONObject json) {
		this.subscriber = host;
		this.payload = json;
	}

	@Override
	public final void run() {
		this.subscriber.owner.dispatchEvent(SpeedDialEvent.SPEEDDIAL_REMOVED, this.payload);
	}
}

/*
 * Publishes a NetworkChangeEvent with the connection's current port, host and status, each read
 * through its synchronized getter.
 */
package unnamed;

final class TurboStatusPostTask implements Runnable {
	final TurboServiceConnection owner;

	TurboStatusPostTask(final TurboServiceConnection owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		EventBus.post(new NetworkChangeEvent(this.owner.getPort(), this.owner.getHost(), this.owner.getStatus()));
	}
}

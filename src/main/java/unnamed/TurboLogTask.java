/*
 * Runs on the main handler and republishes a log string received by the binder as a TextValue
 * event on EventBus.
 */
package unnamed;

final class TurboLogTask implements Runnable {
	final TurboServiceBinder2 owner;
	final String message;

	TurboLogTask(final TurboServiceBinder2 owner, final String message) {
		super();
		this.owner = owner;
		this.message = message;
	}

	@Override
	public final void run() {
		EventBus.post(new TextValue(this.message));
	}
}

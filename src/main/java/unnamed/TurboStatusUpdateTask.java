/*
 * Maps the proxy state reported by the binder to a connectivity status on the main thread: 0 is
 * reachable, and anything else, including the initial -1, is unreachable.
 */
package unnamed;

final class TurboStatusUpdateTask implements Runnable {
	final TurboServiceConnection owner;

	TurboStatusUpdateTask(final TurboServiceConnection owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		int proxyState;
		synchronized(this.owner) {
			proxyState = this.owner.proxyState;
		}
		final TurboServiceConnection owner = this.owner;
		switch(proxyState) {
			case 0: {
				owner.status = ConnectivityState.REACHABLE;
				break;
			}
			default: {
				owner.status = ConnectivityState.UNREACHABLE;
				break;
			}
		}
		// While a reset timer is pending, TurboResetTask posts the update instead.
		if(owner.resetTimer == null) {
			owner.postStatusUpdate();
		}
	}
}

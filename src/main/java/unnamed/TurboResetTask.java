/*
 * Fires once on a Timer thread a second after scheduleReset. It posts a status update and clears
 * resetTimer, so that later state changes post directly.
 */
package unnamed;

import java.util.TimerTask;

final class TurboResetTask extends TimerTask {
	final TurboServiceConnection owner;

	TurboResetTask(final TurboServiceConnection owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.postStatusUpdate();
		this.owner.resetTimer = null;
	}
}

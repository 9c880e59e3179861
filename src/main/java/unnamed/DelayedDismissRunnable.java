/*
 * When run, this runnable dismisses the stored bottom tip through CommonUtils.dismissTip.
 */
package unnamed;

final class DelayedDismissRunnable implements Runnable{

	final DelayedHideTask owner;
	final BottomTip task;
	DelayedDismissRunnable(DelayedHideTask owner, BottomTip task) {
		this.owner = owner;
		this.task = task;
	}
	
	@Override
	public final void run() {
		CommonUtils.dismissTip(this.task);
	}
}

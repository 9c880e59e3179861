/*
 * Delayed task that hides the single-download tip when its 5-second timer runs out.
 */
package unnamed;

final class HideSingleTipRunnable implements Runnable {
    final DownloadTipManager owner;

    HideSingleTipRunnable(DownloadTipManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.dismissSingleTip();
    }
}

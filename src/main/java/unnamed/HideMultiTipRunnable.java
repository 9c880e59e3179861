/*
 * Delayed task that hides the multi-download tip when its 5-second timer runs out.
 */
package unnamed;

final class HideMultiTipRunnable implements Runnable {
    final DownloadTipManager owner;

    HideMultiTipRunnable(DownloadTipManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.dismissMultiTip();
    }
}

/*
 * Subscriber registered by BarcodeScanLauncher on the main thread. It turns scan button events and
 * scan requests into a call to launchScan with the request's trigger.
 */
package unnamed;

//处理扫码相关事件
final class ScanEventHandler {
    final BarcodeScanLauncher launcher;

    private ScanEventHandler(BarcodeScanLauncher launcher) {
        this.launcher = launcher;
    }

    ScanEventHandler(BarcodeScanLauncher launcher, byte b) {
        this(launcher);
    }

    @Subscribe
    public final void onScanButtonClicked(ScanButtonEvent view) {
        // A true value maps to OmniBar and false to QRButton, and this reuses onScanRequested.
        this.onScanRequested(new ScanRequest(view.value ? ScanTrigger.OmniBar : ScanTrigger.QRButton));
    }

    @Subscribe
    public final void onScanRequested(ScanRequest scanRequest) {
        ScanTrigger scanTrigger = scanRequest.source;
        String s = scanRequest.query;
        BarcodeScanLauncher.launchScan(scanTrigger);
    }
}

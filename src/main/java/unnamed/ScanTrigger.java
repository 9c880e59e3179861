/*
 * Ways a scan can be started. Each carries the PageType id that launchScan reports as the stats
 * entry point.
 */
package unnamed;

//扫描二维码的入口方式（类型）
public enum ScanTrigger {
    QRButton(PageType.SCAN_ENTRY_INPUT_BAR.id),
    OmniBar(PageType.SCAN_ENTRY_OMNI_BAR.id),
    ShortCut(PageType.SCAN_ENTRY_SHORT_CUT.id),
    SpeedDial(PageType.SCAN_ENTRY_SPDL.id);

    final String entryPoint;

    ScanTrigger(String entryPoint) {
        this.entryPoint = entryPoint;
    }
}

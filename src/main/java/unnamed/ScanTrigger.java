package unnamed;

//扫描二维码的入口方式（类型）
public enum ScanTrigger {
    QRButton(PageType.SCAN_ENTRY_INPUT_BAR.value),
    OmniBar(PageType.SCAN_ENTRY_OMNI_BAR.value),
    ShortCut(PageType.SCAN_ENTRY_SHORT_CUT.value),
    SpeedDial(PageType.SCAN_ENTRY_SPDL.value);

    final String entryPoint;

    ScanTrigger(String entryPoint) {
        this.entryPoint = entryPoint;
    }
}

package unnamed;

/**
 * Posts a scan request tagged with where the navigation came from.
 */
final class ScanResultDispatcher implements Runnable {
  final NavigationSource source;
  final String pageId;

  ScanResultDispatcher(NavigationSource source, String pageId) {
    this.source = source;
    this.pageId = pageId;
  }

  @Override
  public final void run() {
    // Sources other than Favorite and HomeScreenShortcut map to QRButton.
    ScanTrigger trigger = ScanTrigger.QRButton;
    if (this.source == NavigationSource.Favorite) {
      trigger = ScanTrigger.SpeedDial;
    } else if (this.source == NavigationSource.HomeScreenShortcut) {
      trigger = ScanTrigger.ShortCut;
    }
    EventBus.post(new ScanRequest(trigger, this.pageId));
  }
}

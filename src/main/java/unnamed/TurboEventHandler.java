/*
 * TurboStats subscribes one handler at construction. On a pause event, it saves the compression
 * stats with SortField.UNCOMPRESSED and saves the title cache. On a connectivity change, it sets
 * compressionEnabled to whether the connection is mobile.
 */
package unnamed;

public final class TurboEventHandler {
  final TurboStats turbo;

  private TurboEventHandler(TurboStats stats) {
    turbo = stats;
  }

  public TurboEventHandler(TurboStats stats, byte ignored) {
    this(stats);
  }

  @Subscribe
  public final void onPauseEvent(LifecycleEvent event) {
    boolean isEntering = event.state == LifecycleState.PAUSE;
    if (isEntering) {
      CommonUtils.saveCompressionStats(turbo, SortField.UNCOMPRESSED);
      TitleCache.saveTitles();
    }
  }

  @Subscribe
  public final void onConnectivityChanged(ConnectivityEvent2 event) {
    turbo.compressionEnabled = event.mobile;
  }
}

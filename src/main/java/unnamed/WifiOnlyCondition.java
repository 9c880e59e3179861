/*
 * Met whenever DeviceInfoUtils reports a Wi-Fi connection for the app context.
 */
package unnamed;

final class WifiOnlyCondition implements Condition {
  private WifiOnlyCondition() {
  }

  WifiOnlyCondition(byte ignored) {
    this();
  }

  @Override
  public final boolean isMet() {
    return DeviceInfoUtils.isWifiConnected(AppContext.getAppContext());
  }
}

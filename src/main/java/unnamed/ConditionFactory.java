/*
 * Builds a Condition for each type. The up-time and page types get a new instance wrapping param,
 * which must be a Long or an Integer respectively or the cast fails. WIFI_ONLY and NEVER return
 * one lazily created shared instance.
 */
package unnamed;

public final class ConditionFactory {
  private static Condition wifiCondition = null;
  private static Condition neverCondition = null;

  public static Condition create(ConditionType conditionType, Object param) {
    Condition condition;
    switch (conditionType) {
      case SESSION_UP_TIME:
        condition = new SessionUpTimeCondition((Long) param);
        break;
      case TOTAL_UP_TIME:
        condition = new TotalUpTimeCondition((Long) param);
        break;
      case PAGE_NAVIGATED:
        condition = new PageNavigatedCondition((Integer) param);
        break;
      case WIFI_ONLY:
        if (wifiCondition == null) {
          wifiCondition = new WifiOnlyCondition((byte) 0);
        }
        condition = wifiCondition;
        break;
      case NEVER:
        if (neverCondition == null) {
          neverCondition = new NeverCondition((byte) 0);
        }
        condition = neverCondition;
        break;
      default:
        // Reached only by a type that has no case above.
        throw new IllegalStateException();
    }
    return condition;
  }
}

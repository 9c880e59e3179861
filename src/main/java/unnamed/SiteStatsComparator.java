/*
 * Orders SiteStats by the chosen field for the chosen period, largest first, because each case
 * passes b's value before a's to TurboStats.compareLongs. For example, 100 and 50 compressed bytes
 * give compareLongs(50, 100) = -1, so the 100 sorts first. A field with no case compares as equal.
 */
package unnamed;

import java.util.Comparator;

final class SiteStatsComparator implements Comparator {
  final SortField sortField;
  final StatsPeriod period;

  SiteStatsComparator(SortField sortField, StatsPeriod period) {
    this.sortField = sortField;
    this.period = period;
  }

  @Override
  public final int compare(Object a, Object b) {
    final SiteStats siteStats1 = (SiteStats) a;
    final SiteStats siteStats2 = (SiteStats) b;
    int result = 0;
    switch (sortField) {
      case COMPRESSED:
        result = TurboStats.compareLongs(
            siteStats2.getBytes(period, true),
            siteStats1.getBytes(period, true));
        break;

      case UNCOMPRESSED:
        result = TurboStats.compareLongs(
            siteStats2.getBytes(period, false),
            siteStats1.getBytes(period, false));
        break;
      case RATIO:
        result = TurboStats.compareLongs(
            siteStats2.getSavingsPercent(period),
            siteStats1.getSavingsPercent(period));
        break;
      default:
        break;
    }
    return result;
  }
}

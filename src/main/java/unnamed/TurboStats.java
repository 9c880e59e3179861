package unnamed;

import java.util.Comparator;
import java.util.Map;

/**
 * Process-wide singleton created eagerly at class load; all counters are public fields written
 * directly by other classes.
 */
public final class TurboStats {
  private static TurboStats instance = new TurboStats();
  public Map siteStats;
  public long totalCompressedBytesPrev;
  public long totalUncompressedBytesPrev;
  /** Total size compressed (in bytes). */
  public long compressedBytes;
  /** Total size uncompressed (in bytes). */
  public long originalBytes;
  public long monthCompressedBytes;
  public long monthUncompressedBytes;
  public boolean compressionEnabled;
  public long sessionCompressedBytes;
  public long sessionUncompressedBytes;
  public long startTime;
  public long lastUpdateTime;
  public long lastSavedBytes;
  public long lastSavedPeriod;
  private TurboStats() {
    // Compression starts enabled only when mobile data is available; later connectivity events
    // overwrite this flag.
    compressionEnabled = DeviceInfoUtils.isMobileAvailable(AppContext.getAppContext());
    CommonUtils.loadCompressionStats(this);
    EventBus.register(new TurboEventHandler(this, (byte) 0));
  }

  /** Compares two longs, returning -1, 0 or 1. */
  static int compareLongs(long first, long second) {
    // Uses explicit comparisons instead of subtraction, so huge differences cannot overflow the
    // int result.
    return first == second ? 0 : first > second ? 1 : -1;
  }

  /**
   * Obtain reference to thread-safe singleton.
   *
   * @return the instance
   */
  public static TurboStats getInstance() {
    return instance;
  }

  /**
   * Obtains a {@link java.util.Comparator} for {@link unnamed.SiteStats} that sorts by the given
   * <code>sortField</code> and <code>period</code>.
   *
   * @param sortField the field to sort by
   * @param period    the time period to sort by: <code>MONTH</code> or <code>TOTAL</code>
   * @return a comparator that sorts by the given <code>sortField</code> and <code>period</code>
   */
  public static Comparator comparator(SortField sortField, StatsPeriod period) {
    // Every call returns a new comparator; sorting is descending for each field.
    return new SiteStatsComparator(sortField, period);
  }

  /**
   * Gets saving percent.
   *
   * @return the ratio
   */
  public final float getSavingsPercent() {
    float ratio = 0;
    // With no original bytes the ratio stays 0, which avoids dividing by zero.
    if (originalBytes != 0) {
      ratio = 100f * (originalBytes - compressedBytes) / originalBytes;
      // Clamped to the range 0 to 99.9, so the value is never shown as 100 percent and a
      // compressed size larger than the original never yields a negative value. For example, 1000
      // original and 400 compressed gives 60.
      ratio = Math.min(ratio, 99.9f);
      ratio = Math.max(ratio, 0);
    }
    return ratio;
  }
}

package unnamed;

import java.util.Locale;
import java.util.Random;

/**
 * Java data model class for Turbo compression statistics of various websites.
 *
 */

public final class SiteStats {
  /**
   * The default time period to use when stats in places where a period was not set. See
   * <code>toString() </code>
   */
  private static final StatsPeriod DEFAULT_PERIOD = StatsPeriod.TOTAL;

  /**
   * Never read in the shown code.
   */
  private static Random random = new Random();
  /**
   * The host of this {@code SiteStats} raw data.
   */
  public final String host;
  /**
   * Total bytes after compression.
   */
  private long compressedBytes;
  /**
   * Total bytes before compression.
   */
  private long originalBytes;
  /**
   * Aggregate number of bytes compressed during this calendar month.
   */
  long monthCompressedBytes;
  /**
   * Aggregate number of bytes uncompressed during this calendar month.
   */
  long monthUncompressedBytes;

  /**
   * Instantiates a new site stats.
   *
   * @param host                  the {@link #host} for this site stat.
   * @param compressedBytes       the {@link #compressedBytes} for this site stat.
   * @param originalBytes         the {@link #originalBytes} for this site stat.
   * @param monthCompressedBytes  the {@link #monthCompressedBytes} for this site stat.
   * @param monthUncompressedBytes the {@link #monthUncompressedBytes} for this site stat.
   */
  public SiteStats(String host, long compressedBytes, long originalBytes, long monthCompressedBytes,
                   long monthUncompressedBytes) {
    this.host = host;
    this.compressedBytes = compressedBytes;
    this.originalBytes = originalBytes;
    this.monthCompressedBytes = monthCompressedBytes;
    this.monthUncompressedBytes = monthUncompressedBytes;
  }

  /**
   * Obtains the savings percent for the given <code>StatsPeriod</code>.  If no
   * data has been collected for the given <code>period</code>, <code>0%</code>
   * is returned.
   *
   * @param period <code>MONTH</code> for monthly raw data, <code>TOTAL</code>
   *               for aggregate values.
   * @return the savings percent
   */
  public final long getSavingsPercent(StatsPeriod period) {
    long percentage = 0;
    long compressedBytes = getBytes(period, true);
    long originalBytes = getBytes(period, false);
    // Returns 0 for empty data, and also when the compressed size exceeds the original, so the
    // result is never negative. For example, 400 of 1000 gives 60.
    if ((compressedBytes > 0) && (originalBytes >= compressedBytes)) {
      // The float division can lose precision for very large byte counts.
      percentage = Math.round(100.0f * (originalBytes - compressedBytes) / originalBytes);
    }
    return percentage;
  }

  /**
   * Obtains the bytes for the given <code>StatsPeriod</code> and <code>state</code>.
   *
   * @param period     Can be <code>MONTH</code> for monthly raw data or <code>TOTAL</code> for
   *                   aggregate values.
   * @param compressed <code>true</code> for compressed data, <code>false</code> for
   *                   uncompressed data.
   * @return the monthly compressed bytes, if <code>compressed</code> is <code>
   * true</code> and <code>period</code> is <code>MONTH</code>; the total compressed
   * bytes, if <code>compressed</code> is <code>true</code> and period is <code>TOTAL</code>;
   * the monthly uncompressed bytes, if <code>compressed</code> is <code>false</code> and
   * period is <code>MONTH</code>; the total uncompressed bytes, if <code>compressed</code>
   * is <code>false</code> and period is <code>TOTAL</code>; in any other case, <code>-1</code>
   * is returned.
   */
  public final long getBytes(StatsPeriod period, boolean compressed) {
    // -1 is returned only for a period value not handled below; a null period throws from the
    // switch.
    long result = -1;
    switch (period) {
      case MONTH:
        result = (compressed ? monthCompressedBytes : monthUncompressedBytes);
        break;

      case TOTAL:
        result = (compressed ? compressedBytes : originalBytes);
        break;
      default:
        break;
    }
    return result;
  }

  @Override
  public final String toString() {
    // Reports TOTAL values only, whatever period a caller has been using.
    return String.format(Locale.US, "SiteStats@%d, host %s, compressed %d, uncompressed %d",
        Integer.valueOf(hashCode()), host, Long.valueOf(getBytes(DEFAULT_PERIOD, true)),
        Long.valueOf(getBytes(DEFAULT_PERIOD, false)));
  }

}

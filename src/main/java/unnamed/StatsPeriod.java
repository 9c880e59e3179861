package unnamed;

/**
 * Selects which SiteStats counters are read.
 */
public enum StatsPeriod {
  /**
   * Results for the current month.
   */
  MONTH,

  /**
   * Aggregate results for all time.
   */
  TOTAL
}

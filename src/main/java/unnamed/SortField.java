package unnamed;

/**
 * Every order is descending.
 */
public enum SortField {
  /**
   * Sort by compressed bytes, descending.
   */
  COMPRESSED,

  /**
   * Sort by uncompressed bytes, descending.
   */
  UNCOMPRESSED,

  /**
   * Sort by savings percentage, descending.
   */
  RATIO
}

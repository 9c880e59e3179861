package unnamed;

/**
 * Posted after the search history was cleared, so lists showing it drop those rows.
 */
public class SearchHistoryClearedEvent {
}

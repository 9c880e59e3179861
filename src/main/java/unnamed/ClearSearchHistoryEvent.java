package unnamed;

/**
 * Posted after the search history was cleared.
 */
public class ClearSearchHistoryEvent {
}

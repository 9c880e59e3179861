package unnamed;

/**
 * Posted by HistoryManager after the whole history was cleared.
 */
public final class HistoryClearedEvent {
}

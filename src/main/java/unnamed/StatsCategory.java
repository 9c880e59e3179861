package unnamed;

/**
 * Which stats a record belongs to; StatsReporter keeps the records of each category apart. The
 * ordinal is what the download service and plugins send, so the order must stay.
 */
public enum StatsCategory {
    UI,
    /**
     * New categories go after TURBO so existing ordinals keep their meaning.
     */
    TURBO
}

package unnamed;

/**
 * Marks drawn on a speed dial: COUNTER when its site has a positive notification count, NEW
 * when its id was recorded as a new notification.
 */
public enum FavoriteBadge {
    COUNTER,
    NEW
}

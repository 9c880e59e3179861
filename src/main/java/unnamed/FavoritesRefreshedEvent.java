package unnamed;

/**
 * Posted after the favorites store has been written, so views showing speed dials can refresh.
 */
public class FavoritesRefreshedEvent {
}

package unnamed;

/**
 * Posted after sync has changed the favorites.
 */
public final class FavoritesChangedEvent {
}

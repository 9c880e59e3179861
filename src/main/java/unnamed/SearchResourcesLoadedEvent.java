package unnamed;

/**
 * Posted once the pushed search resources have been loaded again.
 */
public final class SearchResourcesLoadedEvent {
}

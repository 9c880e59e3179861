package unnamed;

/**
 * A pinch zoom ended with the page at both its zoom limits.
 */
public class ZoomEndEvent {
}

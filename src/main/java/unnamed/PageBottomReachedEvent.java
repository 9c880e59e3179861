package unnamed;

/**
 * Posted when a fling takes the page to its bottom.
 */
public class PageBottomReachedEvent {
}

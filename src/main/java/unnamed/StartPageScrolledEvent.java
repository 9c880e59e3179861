package unnamed;

/**
 * Posted when the start page header settles at a new offset or the orientation changes.
 */
public class StartPageScrolledEvent {
}

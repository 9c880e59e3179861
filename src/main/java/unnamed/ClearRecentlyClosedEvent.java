package unnamed;

/**
 * Posted when the user clears the recently closed tabs.
 */
public class ClearRecentlyClosedEvent {
}

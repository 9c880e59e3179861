package unnamed;

/**
 * Posted when the user clears the browser cache while the engine is running.
 */
public class ClearCacheEvent {
}

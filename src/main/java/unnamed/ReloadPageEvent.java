package unnamed;

/**
 * Reload was chosen in the function menu.
 */
public final class ReloadPageEvent {
}

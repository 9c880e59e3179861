package unnamed;

/**
 * Asks the start page controller to save its pager state and show the placeholder.
 */
public class SaveStateEvent {
}

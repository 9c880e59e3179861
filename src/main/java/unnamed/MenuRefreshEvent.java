package unnamed;

/**
 * The bottom bar is to refresh its buttons.
 */
public class MenuRefreshEvent {
}

package unnamed;

/**
 * The tab button of the top bar was pressed.
 */
public final class TabButtonEvent {
}
